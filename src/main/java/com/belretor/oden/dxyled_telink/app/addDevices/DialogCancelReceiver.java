/*
 * Receiver for the dialog-cancel action registered by AddDevicesFragment_. Every intent it
 * receives calls onDialogCancel, which tells the presenter the progress was cancelled.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DialogCancelReceiver extends BroadcastReceiver {

    final AddDevicesFragment_ fragment;

    DialogCancelReceiver(AddDevicesFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onDialogCancel();
    }
}
