/*
 * Second stage of a first add: once the group command sent by FirstAddCallback succeeds, it adds
 * the member and syncs the group, reading every value from the parent callback.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;

class FirstAddGroupCallback implements GroupCallback {
    final FirstAddCallback parent;

    FirstAddGroupCallback(FirstAddCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGroup() {
        LogUtil.log("[OnFirstAdd] : onWriteSuccess: " + parent.groupName);
        parent.activity.addMemberToGroup(parent.ownerId, parent.groupId, parent.extra);
        // The delay time is read from the activity at this moment, not when the first stage ran.
        DeviceController.syncGroup(new GroupInfo(parent.ownerId, parent.remark, parent.groupId, parent.groupType, parent.extra, parent.activity.getDelayTime()));
    }
}
