package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast goes to onConnectSuccess; the intent and its extras are never read.
 */
class SetUserViewConnectReceiver extends BroadcastReceiver {
    final SetUserViewActivity_ activity;

    SetUserViewConnectReceiver(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onConnectSuccess();
    }
}
