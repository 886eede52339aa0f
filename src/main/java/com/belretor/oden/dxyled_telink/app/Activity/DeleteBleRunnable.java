/*
 * Runnable form of a member deletion, so it can be posted and later run with exactly the values it
 * was built with.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;

/**
 * Captures the arguments so the base deleteBle (through callSuperDeleteBle) can run later.
 */
class DeleteBleRunnable implements Runnable {
    final BlesDeviceActivity_ activity;
    /**
     * The store reference is fixed at construction, so reassigning the activity's store afterwards
     * does not change what this deletion uses.
     */
    final GroupSqlSync groupStore;
    final GroupGridAdapter gridAdapter;
    final int position;
    final GroupEditAdapter editAdapter;
    final String addr;
    final int index;

    /**
     * position and index are both ints, so swapping them at the call site would compile but would
     * delete the wrong rows.
     */
    DeleteBleRunnable(BlesDeviceActivity_ activity, GroupSqlSync groupStore, GroupGridAdapter gridAdapter, int position, GroupEditAdapter editAdapter, String addr, int index) {
        this.activity = activity;
        this.groupStore = groupStore;
        this.gridAdapter = gridAdapter;
        this.position = position;
        this.editAdapter = editAdapter;
        this.addr = addr;
        this.index = index;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperDeleteBle(activity, this.groupStore, this.gridAdapter, this.position, this.editAdapter, this.addr, this.index);
    }
}
