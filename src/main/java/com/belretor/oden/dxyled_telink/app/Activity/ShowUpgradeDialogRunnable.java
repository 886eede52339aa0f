package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base showUpgradeDialog. All three values are Strings, so swapping their order would still
 * compile.
 */
class ShowUpgradeDialogRunnable implements Runnable {
    final BlesDeviceActivity_ activity;
    final String groupId;
    final String groupName;
    final String mac;

    ShowUpgradeDialogRunnable(BlesDeviceActivity_ activity, String groupId, String groupName, String mac) {
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        this.mac = mac;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.access$2000(activity, this.groupId, this.groupName, this.mac);
    }
}
