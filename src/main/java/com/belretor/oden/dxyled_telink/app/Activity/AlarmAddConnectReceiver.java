package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast goes to onBleConnected; the intent and its extras are never read.
 */
class AlarmAddConnectReceiver extends BroadcastReceiver {
    final AlarmAddActivity_ activity;

    AlarmAddConnectReceiver(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBleConnected();
    }
}
