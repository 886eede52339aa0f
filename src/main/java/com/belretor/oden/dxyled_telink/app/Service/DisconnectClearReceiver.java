/*
 * Forwards the disconnect-and-clear broadcast to the service, which drops the link, clears the
 * candidates and restarts the loop.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisconnectClearReceiver extends BroadcastReceiver {

    final BleManagerService_ service;

    DisconnectClearReceiver(BleManagerService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onDisconnectClearAction();
    }
}
