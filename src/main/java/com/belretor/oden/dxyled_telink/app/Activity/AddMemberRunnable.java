package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base addMemberToGroup. All three values are Strings, so swapping their order would still compile.
 */
class AddMemberRunnable implements Runnable {
    final BlesDeviceActivity_ activity;
    final String groupName;
    final String addr;
    final String bleName;

    AddMemberRunnable(BlesDeviceActivity_ activity, String groupName, String addr, String bleName) {
        this.activity = activity;
        this.groupName = groupName;
        this.addr = addr;
        this.bleName = bleName;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperAddMemberToGroup(activity, this.groupName, this.addr, this.bleName);
    }
}
