/*
 * Forwards the stop-scan broadcast to the service, which stops the LE scan and keeps the
 * candidates.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopScanReceiver extends BroadcastReceiver {

    final BleManagerService_ service;

    StopScanReceiver(BleManagerService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onStopScanAction();
    }
}
