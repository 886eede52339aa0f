/*
 * Confirming the reset unbinds the stored mesh name remotely and clears the local mesh name,
 * preferences and all group tables. It then tells the service to disconnect and clear, and
 * rebuilds the screen's state.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final BlesDeviceActivity activity;

    ResetConfirmListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the stored mesh name before the next lines overwrite it with AppConfig.nullText;
        // moving this call down would unbind nullText instead.
        DeviceController.unbindMeshName(activity.prefs.userMeshName().get(), new UnbindCallback(this));
        BleManagerService.userMeshName = AppConfig.nullText;
        activity.prefs.userMeshName().put(AppConfig.nullText);
        activity.prefs.boundMeshNameFlag().put(false);
        // The counters go back to their starting values: handleCount 0 and defaultNameIndex 1.
        activity.prefs.handleCount().put(0);
        activity.prefs.defaultNameIndex().put(1);
        activity.prefs.userRight().put(0);
        activity.prefs.userRightDetail().put("null");
        GroupSqlSync.clearAllTables();
        BleUtils.sendAction(activity, "com.belretor.oden.ACTION_DISCONNECT_AND_CLEAR");
        activity.initState();
        // The grid shows the fresh, empty adapter that initState made.
        activity.gridView.setAdapter(BlesDeviceActivity.deviceAdapter);
    }
}
