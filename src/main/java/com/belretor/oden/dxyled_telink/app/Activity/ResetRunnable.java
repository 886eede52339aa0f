package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers resetMesh so it runs when this runnable is executed.
 */
class ResetRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    ResetRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetMesh();
    }
}
