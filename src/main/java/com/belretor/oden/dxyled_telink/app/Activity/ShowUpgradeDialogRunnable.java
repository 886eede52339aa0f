package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base showUpgradeDialog. All three values are Strings, so swapping their order would still
 * compile.
 */
class ShowUpgradeDialogRunnable implements Runnable {
    final BlesDeviceActivity_ activity;
    final String url;
    final String description;
    final String version;

    ShowUpgradeDialogRunnable(BlesDeviceActivity_ activity, String url, String description, String version) {
        this.activity = activity;
        this.url = url;
        this.description = description;
        this.version = version;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperShowUpgradeDialog(activity, this.url, this.description, this.version);
    }
}
