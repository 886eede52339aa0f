/*
 * Sets the static brightness and colour ignore flags on LightControlActivity, then asks the mesh
 * connector for the status of the parent's current deviceAddress.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;

class EnableStatusRunnable implements Runnable {
    final LightControlActivity parent;

    EnableStatusRunnable(LightControlActivity parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Both flags are set before queryStatus is sent, so they are already in place when any
        // reply arrives.
        LightControlActivity.ignoreBrightnessEvent = true;
        LightControlActivity.ignoreColorEvent = true;
        BleManagerService.meshConnector.queryStatus(parent.deviceAddress);
    }
}
