/*
 * Finishes a connection attempt started by connectToTarget. It stops the timeout so no disconnect
 * is broadcast, marks the state connected, records the target in ConnectStatue and announces
 * success.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class ConnectCallback implements com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback {

    final BleManagerService service;

    ConnectCallback(BleManagerService service) {
        this.service = service;
    }

    @Override
    public void onConnect() {
        service.connectTimer.cancel();
        BleManagerService.connectState = 1;
        ConnectStatue.initDirectConnectStatue(BleManagerService.targetBleName, BleManagerService.targetBleAddr);
        BleUtils.sendAction(service, "com.belretor.oden.ACTION_CONNECT_SUCCESS");
    }
}
