package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * When posted, passes the activity to AlarmSetActivity_.access$1000.
 */
class DelayedInitTask implements Runnable {
    private final AlarmSetActivity_ activity;

    DelayedInitTask(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlarmSetActivity_.access$1000(activity);
    }
}
