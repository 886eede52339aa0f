/*
 * Callback given to the connect timer. It broadcasts the BLE disconnect action, which makes the
 * service cancel the timer, drop the link and restart its loop.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import com.blekit.lib.ble.utils.timer.RetryCallback;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;

class TimeoutCallback implements RetryCallback {

    final BleManagerService service;

    TimeoutCallback(BleManagerService service) {
        this.service = service;
    }

    @Override
    public void onDisconnected() {
        BleUtils.sendAction(service, "com.odenble.ACTION_BLE_DISCONNECT");
    }

}
