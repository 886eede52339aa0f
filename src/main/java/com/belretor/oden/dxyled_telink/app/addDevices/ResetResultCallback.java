package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.FactoryResetCallback;

/**
 * After a reset, passes the item's BLE address to presenter.onDeviceConnected.
 */
class ConnectResultCallback implements FactoryResetCallback {

    final ConnectItemCallback parent;

    ConnectResultCallback(ConnectItemCallback cb) {
        this.parent = cb;
    }

    @Override
    public void onReset() {
        parent.presenter.onDeviceConnected(parent.item.getBleAddr());
    }
}
