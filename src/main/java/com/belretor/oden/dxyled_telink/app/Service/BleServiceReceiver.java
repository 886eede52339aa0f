/*
 * Forwards every broadcast it receives to the service's onSwitchStatusAction, without reading the
 * intent's action or extras.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//接收广播
class BleServiceReceiver extends BroadcastReceiver {

    final BleService_ service;

    BleServiceReceiver(BleService_ service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        service.onSwitchStatusAction();
    }
}
