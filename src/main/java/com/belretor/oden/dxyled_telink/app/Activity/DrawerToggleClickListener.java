package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Sends every click to the drawer toggle of the screen it was made for (onDrawerToggleClick or
 * onDrawerToggle); the clicked view is ignored. The toggle opens the right drawer if it is
 * closed, and closes it if it is open.
 */
class DrawerToggleClickListener implements View.OnClickListener {
    final BleLightsActivity_ activity;
    private final AlarmSetActivity_ alarmSetActivity;

    DrawerToggleClickListener(BleLightsActivity_ activity) {
        this.activity = activity;
        this.alarmSetActivity = null;
    }

    DrawerToggleClickListener(AlarmSetActivity_ activity) {
        this.activity = null;
        this.alarmSetActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (alarmSetActivity != null) {
            alarmSetActivity.onDrawerToggle();
        } else {
            activity.onDrawerToggleClick();
        }
    }
}
