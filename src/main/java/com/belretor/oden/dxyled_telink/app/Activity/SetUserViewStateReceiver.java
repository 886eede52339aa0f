package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast goes to onLightStateReceived; the intent and its extras are never read.
 */
class SetUserViewStateReceiver extends BroadcastReceiver {
    final SetUserViewActivity_ activity;

    SetUserViewStateReceiver(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onLightStateReceived();
    }
}
