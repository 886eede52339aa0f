/*
 * Whatever data string the device controller returns, this callback sets the bound-mesh-name flag
 * in prefs to true.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class StateCallback implements DeviceController.ResultCallback {

    final AddDevicesPresenter presenter;

    StateCallback(AddDevicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String data) {
        presenter.prefs.boundMeshNameFlag().put(true);
    }
}
