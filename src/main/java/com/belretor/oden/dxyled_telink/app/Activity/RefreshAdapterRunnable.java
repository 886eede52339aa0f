package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Defers the base refreshAdapter so it runs when this runnable is executed.
 */
class RefreshAdapterRunnable implements Runnable {
    final BlesDeviceActivity_ activity;

    RefreshAdapterRunnable(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlesDeviceActivity_.callSuperRefreshAdapter(activity);
    }
}
