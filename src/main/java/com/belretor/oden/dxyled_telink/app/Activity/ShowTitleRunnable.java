package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base showTitle so it runs later on the main looper, outside the caller's current
 * step.
 */
class ShowTitleRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    ShowTitleRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperShowTitle(activity);
    }
}
