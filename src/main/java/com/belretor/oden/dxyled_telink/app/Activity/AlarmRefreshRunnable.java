/*
 * Holds one activity reference so that the base adapter refresh runs later, on whichever thread
 * executes run().
 */
package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * When posted, passes the activity to AlarmSetActivity_.callSuperRefreshAdapter.
 */
class AlarmRefreshRunnable implements Runnable {
    private final AlarmSetActivity_ activity;

    AlarmRefreshRunnable(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is caught here, so an exception propagates to the running thread.
        AlarmSetActivity_.callSuperRefreshAdapter(activity);
    }
}
