/*
 * Click listener for switchView; each click calls onSwitchClick, which flips isLightOn and sends
 * the new state to the lamp.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.view.View;

class SwitchClickListener
        implements android.view.View.OnClickListener
{

    SwitchClickListener(LightState_ fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onSwitchClick();
    }

    final LightState_ fragment;
}
