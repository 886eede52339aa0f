/*
 * Posted by BleLightsActivity.queryStatuses to ask the mesh for the status of the current control
 * target.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class StatusQueryRunnable implements Runnable {
    final BleLightsActivity activity;

    StatusQueryRunnable(BleLightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A single lamp is queried at controlAddr; in group mode ConnectStatue.bleAddr is queried
        // instead of the group address.
        if (!ConnectStatue.isConnectGroup) {
            LogUtil.log("getStatues: ConnectStatue.controlAddr: "
                    + BleUtils.bytesToHex(ConnectStatue.controlAddr));
            BleManagerService.meshConnector.queryStatus(ConnectStatue.controlAddr);
        } else {
            BleManagerService.meshConnector.queryStatus(ConnectStatue.bleAddr);
        }
    }
}
