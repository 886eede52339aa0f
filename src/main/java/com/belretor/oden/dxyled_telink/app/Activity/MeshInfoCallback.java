package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;

/**
 * Stores the bound mesh name that is returned, then starts group sync.
 */
class MeshInfoCallback implements DeviceController.ResultCallback {
    final BlesDeviceActivity activity;

    MeshInfoCallback(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String obj) {
        LogUtil.log("getBoundMeshName: " + obj);
        // The name is kept in the static field, in prefs and in the screen's meshName, which its
        // group edits send.
        BleManagerService.userMeshName = obj;
        activity.meshName = obj;
        activity.prefs.userMeshName().put(obj);
        activity.prefs.boundMeshNameFlag().put(true);
        activity.prefs.userMeshNameId().put(BleUtils.getWifiMacAddress(activity));
        // This is sent after the prefs are written, so a receiver that reads them sees the new
        // binding.
        BleUtils.sendAction(activity, "com.belretor.oden.ACTION_START_GROUP_SYNC");
    }
}
