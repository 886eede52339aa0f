package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.addDevices.callback.ScanFinishListener;

/**
 * Reports a finished scan as a failed add: success is false and both remaining arguments are null.
 */
class CancelCallback implements ScanFinishListener {

    final AddDevicesPresenter presenter;

    CancelCallback(AddDevicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinished() {
        presenter.onAddDeviceResult(false, null, null);
    }
}
