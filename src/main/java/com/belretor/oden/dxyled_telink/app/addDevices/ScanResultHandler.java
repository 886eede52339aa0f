package com.belretor.oden.dxyled_telink.app.addDevices;

import android.os.Handler;
import android.os.Message;

import com.belretor.oden.dxyled_telink.model.ScanResult;

/**
 * Reduces raw scan results to the first sighting of each address per scan. Other message codes are
 * ignored.
 */
class ScanResultHandler extends Handler {

    final AddDevicesPresenter presenter;

    ScanResultHandler(AddDevicesPresenter p) {
        this.presenter = p;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ScanResult result = (ScanResult) msg.obj;
            // Each device address is reported only once per scan
            if (!presenter.seenAddresses.contains(result.getDevice().getAddress())) {
                presenter.seenAddresses.add(result.getDevice().getAddress());
                // distinctCount counts distinct addresses; ScanCallbackImpl logs it and resets it at scan
                // end.
                presenter.distinctCount++;
                presenter.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord());
            }
        }
    }
}
