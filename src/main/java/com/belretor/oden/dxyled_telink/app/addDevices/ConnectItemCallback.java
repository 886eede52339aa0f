/*
 * Once the connection to the chosen item is up, starts a factory reset through the presenter's
 * connector. ResetResultCallback then reports this item's address back to the presenter.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;
import com.belretor.oden.dxyled_telink.model.BleItem;

class ConnectItemCallback implements ConnectCallback {

    final AddDevicesPresenter presenter;
    final BleItem item;

    ConnectItemCallback(AddDevicesPresenter presenter, BleItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onConnect() {
        presenter.connector.factoryReset(new ResetResultCallback(this));
    }
}
