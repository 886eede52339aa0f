/*
 * Each completion adds one to the stored handleCount by reading it and writing back the sum, e.g.
 * 3 becomes 4.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class MeshInitListener implements DeviceController.DoneCallback {
    final BlesDeviceActivity activity;

    MeshInitListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.prefs.handleCount().put(activity.prefs.handleCount().get() + 1);
    }
}
