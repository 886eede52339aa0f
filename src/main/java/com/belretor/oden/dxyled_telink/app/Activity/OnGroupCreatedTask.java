package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the base onGroupCreated with the group's details.
 */
class OnGroupCreatedTask extends BackgroundExecutor.Task {
    final BlesDeviceActivity_ activity;
    final String bleAddr;
    final String groupId;
    final String groupName;
    final String mac;
    final byte groupType;
    final int index;
    final String ownerName;
    final String remark;

    OnGroupCreatedTask(BlesDeviceActivity_ activity, String str, int i, String str2, String groupId, String groupName, String bleAddr, String ownerName, String mac, byte groupType, String remark, int index) {
        // The first three arguments go to BackgroundExecutor.Task unchanged.
        super(str, i, str2);
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        this.bleAddr = bleAddr;
        this.ownerName = ownerName;
        this.mac = mac;
        this.groupType = groupType;
        this.remark = remark;
        this.index = index;
    }

    @Override
    public void execute() {
        try {
            BlesDeviceActivity_.access$1700(this.activity, this.groupId, this.groupName, this.bleAddr, this.ownerName, this.mac, this.groupType, this.remark, this.index);
        } catch (Throwable e) {
            // Errors are passed to the default uncaught handler, so a failure on the executor
            // thread is not silently dropped.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
