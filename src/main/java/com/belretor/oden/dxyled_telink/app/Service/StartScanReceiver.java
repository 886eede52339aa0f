/*
 * Forwards the start-scan broadcast to the service, which clears the candidates and starts an LE
 * scan.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartScanReceiver extends BroadcastReceiver {

    final BleManagerService_ service;

    StartScanReceiver(BleManagerService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onStartScanAction();
    }
}
