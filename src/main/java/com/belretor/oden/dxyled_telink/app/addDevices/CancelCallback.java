package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.addDevices.callback.ScanFinishListener;

/**
 * Reports a finished scan as a failed add: success is false and both remaining arguments are null.
 */
class CancelCallback implements ScanFinishListener {

    final BleScanPresenter presenter;

    CancelCallback(BleScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinished() {
        presenter.onAddDeviceResult(false, null, null);
    }
}
