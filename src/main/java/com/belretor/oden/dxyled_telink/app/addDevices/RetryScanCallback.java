/*
 * Handles a retry by taking the same path as a BLE disconnect: presenter.onBleDisconnected, which
 * AddDevicesPresenter_ runs on a background thread.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.common.lib.util.log.callback.RetryCallback;

class RetryScanCallback implements RetryCallback {

    final AddDevicesPresenter presenter;

    RetryScanCallback(AddDevicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRetryScan() {
        presenter.onBleDisconnected();
    }
}
