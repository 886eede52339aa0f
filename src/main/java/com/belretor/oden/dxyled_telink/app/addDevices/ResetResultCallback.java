package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.FactoryResetCallback;

/**
 * After a reset, passes the item's BLE address to presenter.onDeviceReset.
 */
class ResetResultCallback implements FactoryResetCallback {

    final ConnectItemCallback parent;

    ResetResultCallback(ConnectItemCallback cb) {
        this.parent = cb;
    }

    @Override
    public void onReset() {
        parent.presenter.onDeviceReset(parent.item.getBleAddr());
    }
}
