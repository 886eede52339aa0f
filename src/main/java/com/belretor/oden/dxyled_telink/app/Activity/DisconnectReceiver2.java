package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the disconnect broadcast to onDisconnect, which shows the reconnect dialog unless it is
 * already up.
 */
class DisconnectReceiver2 extends BroadcastReceiver {
    private final AlarmSetActivity_ activity;

    DisconnectReceiver2(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDisconnect();
    }
}
