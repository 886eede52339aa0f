/*
 * Any result sets boundMeshNameFlag to true in prefs; the result string itself is not read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class MeshResetCallback implements DeviceController.ResultCallback {
    final BlesDeviceActivity activity;

    MeshResetCallback(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String obj) {
        activity.prefs.boundMeshNameFlag().put(true);
    }
}
