package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Sends every click to onBackClick; the clicked view is ignored.
 */
class BackClickListener implements View.OnClickListener {
    final BleLightsActivity_ activity;

    BackClickListener(BleLightsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick();
    }
}
