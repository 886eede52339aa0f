package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base renameGroup. All three values are Strings, so swapping their order would still compile.
 */
class AddMemberRunnable implements Runnable {
    final BlesDeviceActivity_ activity;
    final String groupId;
    final String ownerName;
    final String bleAddr;

    AddMemberRunnable(BlesDeviceActivity_ activity, String groupId, String ownerName, String bleAddr) {
        this.activity = activity;
        this.groupId = groupId;
        this.ownerName = ownerName;
        this.bleAddr = bleAddr;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.access$1400(activity, this.groupId, this.ownerName, this.bleAddr);
    }
}
