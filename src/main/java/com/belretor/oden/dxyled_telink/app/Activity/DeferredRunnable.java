package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base showTitle so it runs later on the main looper, outside the caller's current
 * step.
 */
class DeferredRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    DeferredRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.access$1000(activity);
    }
}
