/*
 * Click listener for the off LED image; each click calls onSwitchClick, toggling the light the
 * same way the switch does.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.view.View;

class LedOffClickListener
        implements android.view.View.OnClickListener
{

    LedOffClickListener(LightState_ fragment)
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
