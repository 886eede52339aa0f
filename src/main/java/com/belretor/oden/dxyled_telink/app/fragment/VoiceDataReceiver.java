/*
 * Passes the voice level byte carried by each ACTION_VOICE_LISTENER_DATA broadcast to onVoiceData.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class VoiceDataReceiver extends BroadcastReceiver {

    final LightState_ fragment;

    VoiceDataReceiver(LightState_ fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras, or without this key, yields byte 0, which onVoiceData shows
        // as alpha 80 while the light is on.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        byte voiceData = extras.getByte("VOICE_LISTENER_DATA");
        fragment.onVoiceData(voiceData);
    }
}
