package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

/**
 * First status query after onStart; onLightStateChanged redraws the reply without sending it back.
 * Groups are queried on bleAddr, single lamps on controlAddr.
 */
class OnStartLightStatusRunnable implements Runnable {

    final LightState fragment;

    OnStartLightStatusRunnable(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        LogUtil.log("[RoomLightFragment] onStart getstatue");

        if (!ConnectStatue.isConnectGroup) {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.controlAddr);
        } else {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.bleAddr);
        }
    }
}
