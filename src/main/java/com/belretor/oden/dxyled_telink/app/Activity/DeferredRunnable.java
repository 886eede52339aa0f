package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers afterViews so it can run later, outside the caller's current step.
 */
class DeferredRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    DeferredRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.afterViews();
    }
}
