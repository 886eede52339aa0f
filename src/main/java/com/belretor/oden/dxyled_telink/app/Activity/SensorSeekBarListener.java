/*
 * Seek bar listener that forwards each progress change to onSensitivityChanged and calls
 * saveSensitivity on release, so the stored level changes only when the finger lifts. Touch start
 * does nothing.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.widget.SeekBar;

class SensorSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final SensorSetActivity_ activity;

    SensorSeekBarListener(SensorSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        activity.onSensitivityChanged(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.saveSensitivity();
    }
}
