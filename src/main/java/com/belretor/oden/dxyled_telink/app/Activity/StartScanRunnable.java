package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base clickStartButton so it runs when this runnable is executed.
 */
class StartScanRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    StartScanRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperClickStartButton(activity);
    }
}
