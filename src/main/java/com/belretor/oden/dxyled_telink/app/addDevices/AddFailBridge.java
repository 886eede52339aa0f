package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddFailListener;

/**
 * Reports a given-up add as a failed add: success is false and both remaining arguments are null.
 */
class AddFailBridge implements AddFailListener {

    final AddDevicesPresenter presenter;

    AddFailBridge(AddDevicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAddFail() {
        presenter.onAddDeviceResult(false, null, null);
    }
}
