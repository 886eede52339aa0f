/*
 * Callback for a group write that removes a member. It first updates the local store and adapters
 * through deleteBle, then asks DeviceController to delete the address from the group under the
 * activity's meshName.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;

class BleDelCallback implements GroupCallback {
    final BlesDeviceActivity activity;
    final GroupGridAdapter gridAdapter;
    final int position;
    final GroupEditAdapter editAdapter;
    final String addr;
    final int index;
    final byte groupType;

    /**
     * position and index are both ints, so swapping them would still compile but would remove the
     * wrong entries.
     */
    BleDelCallback(BlesDeviceActivity activity, GroupGridAdapter gridAdapter, int position, GroupEditAdapter editAdapter, String addr, int index, byte groupType) {
        this.activity = activity;
        this.gridAdapter = gridAdapter;
        this.position = position;
        this.editAdapter = editAdapter;
        this.addr = addr;
        this.index = index;
        this.groupType = groupType;
    }

    @Override
    public void onGroup() {
        // groupStore is read from the activity when onGroup runs, not when this callback is built.
        activity.deleteBle(this.activity.groupStore, this.gridAdapter, this.position, this.editAdapter, this.addr, this.index);
        DeviceController.deleteBleFromGroup(activity.meshName, addr, groupType, activity.getDelayTime());
    }
}
