/*
 * Logs the response from the bound mesh name check, then marks the name as bound in prefs; the
 * flag becomes true whatever the response text is.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;

class BoundMeshCallback implements DeviceController.ResultCallback {
    final BlesDeviceActivity activity;

    BoundMeshCallback(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String obj) {
        LogUtil.log("[verifyBoundMeshName] respons: " + obj);
        activity.prefs.boundMeshNameFlag().put(true);
    }
}
