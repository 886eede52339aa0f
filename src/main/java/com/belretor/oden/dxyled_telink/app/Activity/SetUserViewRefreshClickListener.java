package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Clicks go to onPowerClick, the same handler SetUserViewResetClickListener calls.
 */
class SetUserViewRefreshClickListener implements View.OnClickListener {
    final SetUserViewActivity_ activity;

    SetUserViewRefreshClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPowerClick();
    }
}
