/*
 * Forwards the temperature bar's events to the fragment: progress changes go to onTempChanged, and
 * touch start and stop go to their own handlers.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.widget.SeekBar;

class TempSeekBarListener
        implements android.widget.SeekBar.OnSeekBarChangeListener
{

    TempSeekBarListener(LightState_ fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // fromUser is dropped here, so only ignoreTempChange keeps a redraw's setProgress from
        // being sent to the lamp.
        fragment.onTempChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        fragment.onTempTouchStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        fragment.onTempTouchStop();
    }

    final LightState_ fragment;
}
