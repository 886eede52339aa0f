/*
 * Broadcast receiver that passes any intent it receives to the generated activity's onDisconnect,
 * which shows the reconnecting dialog; the intent's contents are ignored.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmSetDisconnectReceiver extends BroadcastReceiver {
    private final AlarmSetActivity_ activity;

    AlarmSetDisconnectReceiver(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDisconnect();
    }
}
