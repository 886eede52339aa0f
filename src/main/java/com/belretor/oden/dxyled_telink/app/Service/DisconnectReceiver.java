/*
 * Forwards the BLE disconnect broadcast, which TimeoutCallback also sends, to the service's
 * handler, which restarts the loop.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisconnectReceiver extends BroadcastReceiver {

    final BleManagerService_ service;

    DisconnectReceiver(BleManagerService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onDisconnectAction();
    }
}
