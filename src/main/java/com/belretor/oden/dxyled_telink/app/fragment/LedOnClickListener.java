/*
 * Click listener for ledImage; each click calls the fragment's onLedClick and does not pass the
 * clicked view on.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.view.View;

class LedOnClickListener
        implements android.view.View.OnClickListener
{

    LedOnClickListener(LightState_ fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onLedClick();
    }

    final LightState_ fragment;
}
