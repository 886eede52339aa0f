package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Closes this screen when the back button is tapped.
 */
class BackClickListener implements View.OnClickListener {
    private final AlarmSetActivity_ activity;

    BackClickListener(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
