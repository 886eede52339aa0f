/*
 * Forwards a SeekBar's events to its LightState_ owner: each progress value, the start of a touch
 * and its end. fromUser is ignored, so progress set from code also reaches onBrightnessChanged.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LightState_ owner;
    SeekBarListener(final LightState_ owner) {
        this.owner = owner;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.onBrightnessChanged(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.onBrightnessTouchStart();
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.onBrightnessTouchStop();
    }
}
