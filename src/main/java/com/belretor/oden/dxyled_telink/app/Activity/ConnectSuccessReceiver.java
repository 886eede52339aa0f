/*
 * Broadcast receiver that passes any intent it receives to the generated activity's
 * onConnectSuccess, which closes a showing loading dialog and confirms the reconnect.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectSuccessReceiver extends BroadcastReceiver {
    private final AlarmSetActivity_ activity;

    ConnectSuccessReceiver(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onConnectSuccess();
    }
}
