/*
 * Asks the shared mesh connector for a status report. The target address is read from the static
 * ConnectStatue state when run executes, not when the runnable is built.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

/**
 * Second, identical query 250 ms after onStart.
 */
class OnStartRepeatStatusRunnable implements Runnable {

    final LightState fragment;

    OnStartRepeatStatusRunnable(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        LogUtil.log("[RoomLightFragment] onStart getstatue");

        // With group mode off it queries controlAddr; with it on, it queries bleAddr.
        if (!ConnectStatue.isConnectGroup) {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.controlAddr);
        } else {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.bleAddr);
        }
    }

}
