package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Sends every click to onBackClick of the screen it was made for; the clicked view is ignored.
 * Serves BleLightsActivity_ and AlarmSetActivity_, where it closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final BleLightsActivity_ activity;
    private final AlarmSetActivity_ alarmSetActivity;

    BackClickListener(BleLightsActivity_ activity) {
        this.activity = activity;
        this.alarmSetActivity = null;
    }

    BackClickListener(AlarmSetActivity_ activity) {
        this.activity = null;
        this.alarmSetActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (alarmSetActivity != null) {
            alarmSetActivity.onBackClick();
        } else {
            activity.onBackClick();
        }
    }
}
