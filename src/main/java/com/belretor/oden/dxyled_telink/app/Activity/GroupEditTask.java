package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;

/**
 * Background task that runs the base onGroupEdit with the member to remove and its list positions.
 */
class GroupEditTask extends BackgroundExecutor.Task {
    final BlesDeviceActivity_ activity;
    final String address;
    final String name;
    final byte groupIndex;
    final GroupGridAdapter gridAdapter;
    final int childPosition;
    final GroupEditAdapter editAdapter;
    final int position;

    GroupEditTask(BlesDeviceActivity_ activity, String id, int priority, String serial, String address, String name, byte groupIndex, GroupGridAdapter gridAdapter, int position, GroupEditAdapter editAdapter, int childPosition) {
        super(id, priority, serial);
        this.activity = activity;
        this.address = address;
        this.name = name;
        this.groupIndex = groupIndex;
        this.gridAdapter = gridAdapter;
        this.position = position;
        this.editAdapter = editAdapter;
        // position and childPosition are both ints, so swapping them would still compile but would target
        // the wrong rows.
        this.childPosition = childPosition;
    }

    @Override
    public void execute() {
        try {
            BlesDeviceActivity_.callSuperOnGroupEdit(this.activity, this.address, this.name, this.groupIndex, this.gridAdapter, this.position, this.editAdapter, this.childPosition);
        } catch (Throwable e) {
            // Errors are passed to the default uncaught handler, so a failure on the executor
            // thread is not silently dropped.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
