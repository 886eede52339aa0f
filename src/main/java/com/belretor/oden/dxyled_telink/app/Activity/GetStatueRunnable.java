/*
 * Logs, sets both static ignore flags on LightControlActivity, then queries the mesh status of the
 * parent's deviceAddress; apart from the log line it matches EnableStatusRunnable.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class GetStatueRunnable implements Runnable {
    GetStatueRunnable(LightControlActivity parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LogUtil.log("[RoomLightFragment] onStart getstatue");
        LightControlActivity.ignoreBrightnessEvent = true;
        LightControlActivity.ignoreColorEvent = true;
        BleManagerService.meshConnector.queryStatus(parent.deviceAddress);
    }
    /**
     * The parent's deviceAddress is read each time run executes, not copied when the runnable is
     * built.
     */
    final LightControlActivity parent;
}
