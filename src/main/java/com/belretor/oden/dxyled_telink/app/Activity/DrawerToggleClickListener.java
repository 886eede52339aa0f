package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Sends every click to onDrawerToggleClick; the clicked view is ignored.
 */
class DrawerToggleClickListener implements View.OnClickListener {
    final BleLightsActivity_ activity;

    DrawerToggleClickListener(BleLightsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDrawerToggleClick();
    }
}
