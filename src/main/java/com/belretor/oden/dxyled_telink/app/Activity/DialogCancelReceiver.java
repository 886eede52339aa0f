package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast this receiver is registered for calls onActionDialogCancel; the intent is not read.
 */
class DialogCancelReceiver extends BroadcastReceiver {
    final BlesDeviceActivity_ activity;

    DialogCancelReceiver(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onActionDialogCancel();
    }
}
