package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;

/**
 * Background task that runs the base onGroupEdit with the renamed group and its list positions.
 */
class GroupEditTask extends BackgroundExecutor.Task {
    final BlesDeviceActivity_ activity;
    final String groupId;
    final String groupName;
    final byte groupType;
    final GroupGridAdapter gridAdapter;
    final int index;
    final GroupEditAdapter editAdapter;
    final int position;

    GroupEditTask(BlesDeviceActivity_ activity, String str, int i, String str2, String groupId, String groupName, byte groupType, GroupGridAdapter gridAdapter, int position, GroupEditAdapter editAdapter, int index) {
        super(str, i, str2);
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.gridAdapter = gridAdapter;
        this.position = position;
        this.editAdapter = editAdapter;
        // position and index are both ints, so swapping them would still compile but would target
        // the wrong rows.
        this.index = index;
    }

    @Override
    public void execute() {
        try {
            BlesDeviceActivity_.access$1300(this.activity, this.groupId, this.groupName, this.groupType, this.gridAdapter, this.position, this.editAdapter, this.index);
        } catch (Throwable e) {
            // Errors are passed to the default uncaught handler, so a failure on the executor
            // thread is not silently dropped.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
