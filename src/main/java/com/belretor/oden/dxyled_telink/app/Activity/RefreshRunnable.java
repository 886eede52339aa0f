package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers refreshGroupList so it runs when this runnable is executed.
 */
class RefreshRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    RefreshRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshGroupList();
    }
}
