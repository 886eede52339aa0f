package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast goes to onBleDisconnected; the intent and its extras are never read.
 */
class AlarmAddDisconnectReceiver extends BroadcastReceiver {
    final AlarmAddActivity_ activity;

    AlarmAddDisconnectReceiver(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBleDisconnected();
    }
}
