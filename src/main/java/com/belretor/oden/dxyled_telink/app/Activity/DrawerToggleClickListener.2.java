package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Opens the right drawer if it is closed, and closes it if it is open.
 */
class DrawerToggleClickListener implements View.OnClickListener {
    private final AlarmSetActivity_ activity;

    DrawerToggleClickListener(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDrawerToggle();
    }
}
