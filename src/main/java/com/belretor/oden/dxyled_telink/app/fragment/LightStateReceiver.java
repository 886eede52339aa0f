/*
 * Receives LIGHT_STATE_CODE broadcasts, ignores their extras, and calls onLightStateChanged to
 * redraw from the fragment's current brightness, temperature and on flag.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LightStateReceiver extends BroadcastReceiver {

    final LightState_ fragment;

    LightStateReceiver(LightState_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onLightStateChanged();
    }
}
