/*
 * Forwards an AddDeviceThread success to onAddDeviceResult with true, the device and its new name,
 * on the worker thread that reported it.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddSuccessListener;
import com.belretor.oden.dxyled_telink.model.BleItem;

class AddSuccessBridge implements AddSuccessListener {
    final AddDevicesPresenter owner;

    AddSuccessBridge(AddDevicesPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onAddSuccess(BleItem device, String name) {
        this.owner.onAddDeviceResult(true, device, name);
    }
}
