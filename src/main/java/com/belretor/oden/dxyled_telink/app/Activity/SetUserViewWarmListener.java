package com.belretor.oden.dxyled_telink.app.Activity;

import android.widget.SeekBar;

/**
 * Every progress change goes to onWarmChanged whether or not fromUser is set; touch start and stop
 * have their own handlers.
 */
class SetUserViewWarmListener implements SeekBar.OnSeekBarChangeListener {
    final SetUserViewActivity_ activity;

    SetUserViewWarmListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.onWarmChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.onWarmStartTracking();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.onWarmStopTracking();
    }
}
