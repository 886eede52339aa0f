/*
 * Forwards seek bar events to the activity: every progress change goes to onBrightnessChanged, and
 * touch start and stop go to their own brightness handlers.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.widget.SeekBar;

class SetUserViewBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    SetUserViewBrightnessListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code also reaches onBrightnessChanged.
        activity.onBrightnessChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.onBrightnessTouchStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.onBrightnessTouchStop();
    }

    final SetUserViewActivity_ activity;
}
