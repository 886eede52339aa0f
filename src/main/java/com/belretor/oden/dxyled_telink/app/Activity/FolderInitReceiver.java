package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast this receiver is registered for calls onActionFolderInit; the intent is not read.
 */
class FolderInitReceiver extends BroadcastReceiver {
    final BlesDeviceActivity_ activity;

    FolderInitReceiver(BlesDeviceActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onActionFolderInit();
    }
}
