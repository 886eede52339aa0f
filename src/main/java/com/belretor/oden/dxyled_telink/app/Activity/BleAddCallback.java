/*
 * Callback for a group write that may add a member through addMemberToGroup and then always asks
 * DeviceController to sync the group. The sync uses a GroupInfo built from the stored values plus
 * the activity's current delay time.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;

class BleAddCallback implements GroupCallback {
    final BlesDeviceActivity activity;
    final String groupId;
    final boolean skipRename;
    final String ownerId;
    final String extra;
    final String remark;
    final byte groupType;

    /**
     * Parameter order differs from both the field order and the GroupInfo order. ownerId, groupId,
     * extra and remark are all Strings, so a swap would still compile.
     */
    BleAddCallback(BlesDeviceActivity activity, boolean skipRename, String ownerId, String groupId, String extra, String remark, byte groupType) {
        this.activity = activity;
        this.skipRename = skipRename;
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.extra = extra;
        this.remark = remark;
        this.groupType = groupType;
    }

    @Override
    public void onGroup() {
        if (!skipRename) {
            activity.addMemberToGroup(ownerId, groupId, extra);
        }
        DeviceController.syncGroup(new GroupInfo(ownerId, remark, groupId, groupType, extra, activity.getDelayTime()));
    }
}
