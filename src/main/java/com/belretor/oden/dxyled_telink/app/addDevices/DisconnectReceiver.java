/*
 * Receiver for the BLE-disconnect action. It reads VALUE_ADDR from the intent extras and passes it
 * to fragment.onBleDisconnect.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DisconnectReceiver extends BroadcastReceiver {

    final AddDevicesFragment_ fragment;

    DisconnectReceiver(AddDevicesFragment_ f) {
        this.fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle;
        // If the intent has no extras, an empty Bundle is used instead, so getInt returns its
        // default of 0 rather than failing.
        if (intent.getExtras() == null) {
            bundle = new Bundle();
        } else {
            bundle = intent.getExtras();
        }
        int address = bundle.getInt("VALUE_ADDR");
        fragment.onBleDisconnect(address);
    }
}
