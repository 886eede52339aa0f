package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast goes to onDisconnected; the intent and its extras are never read.
 */
class SetUserViewDisconnectReceiver extends BroadcastReceiver {
    final SetUserViewActivity_ activity;

    SetUserViewDisconnectReceiver(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDisconnected();
    }
}
