/*
 * First stage of adding a device to a new group. After the first group write succeeds, onGroup
 * records the group through addGroup, parses the MAC into bytes and sends a second group command.
 * The FirstAddGroupCallback for that command then adds the member and syncs the group, using this
 * object's fields.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;

class FirstAddCallback implements GroupCallback {
    final BlesDeviceActivity activity;
    final byte flags;
    final String groupId;
    final String macAddr;
    final String ownerId;
    final String groupName;
    final String extra;
    final int groupType;
    final String remark;

    /**
     * The uid argument is stored as ownerId. Parameter order differs from field order, and several
     * adjacent parameters are Strings, so a swap still compiles.
     */
    FirstAddCallback(BlesDeviceActivity activity, String groupId, String macAddr, String groupName, String extra,
                     int groupType, String remark, byte flags, String uid) {
        this.activity = activity;
        this.groupId = groupId;
        this.macAddr = macAddr;
        this.groupName = groupName;
        this.extra = extra;
        this.groupType = groupType;
        this.remark = remark;
        this.flags = flags;
        this.ownerId = uid;
    }

    @Override
    public void onGroup() {
        LogUtil.log("[OnFirstAdd] : onWriteSuccess: " + this.groupId);
        activity.addGroup(macAddr, groupName, extra, groupType, remark);
        // addrBytes is shared activity state, so it is overwritten on each first add before being
        // sent.
        activity.addrBytes = BleUtils.parseMacBytes(true, macAddr);
        BleManagerService.meshConnector.sendGroupCommand(true, flags, activity.addrBytes, new FirstAddGroupCallback(this));
    }
}
