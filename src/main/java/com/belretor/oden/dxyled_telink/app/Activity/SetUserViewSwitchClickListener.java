package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onPowerClick; the view argument is not read.
 */
class SetUserViewSwitchClickListener implements View.OnClickListener {
    final SetUserViewActivity_ activity;

    SetUserViewSwitchClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPowerClick();
    }
}
