package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Clicks go to onPowerClick, the same handler SetUserViewSwitchClickListener calls.
 */
class SetUserViewPowerClickListener implements View.OnClickListener {
    final SetUserViewActivity_ activity;

    SetUserViewPowerClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPowerClick();
    }
}
