/*
 * Asks the mesh connector for a status report, choosing the address from ConnectStatue:
 * controlAddr, logged as hex, when not connected as a group, otherwise bleAddr.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class StatusQueryTask implements Runnable {
    final BleLightsActivity activity;

    StatusQueryTask(BleLightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The static state is read each time the task runs, not when it is built.
        if (!ConnectStatue.isConnectGroup) {
            LogUtil.log("getStatues: ConnectStatue.controlAddr: " + BleUtils.bytesToHex(ConnectStatue.controlAddr));
            BleManagerService.meshConnector.queryStatus(ConnectStatue.controlAddr);
        } else {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.bleAddr);
        }
    }
}
