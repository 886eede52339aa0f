/*
 * Wraps each found device in a ScanResult and sends it to presenter.handler as a message with what
 * set to 1, so the rest of the handling happens on the handler's thread. At scan end it hides the
 * progress bar, logs both counters and clears them.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;
import com.belretor.oden.dxyled_telink.model.ScanResult;

/**
 * Passes scan events to the presenter. count counts raw callbacks and distinctCount counts distinct
 * addresses.
 */
class ScanCallbackImpl implements ScanCallback {

    final AddDevicesPresenter presenter;

    ScanCallbackImpl(AddDevicesPresenter p) {
        this.presenter = p;
    }

    @Override
    public void onScanEnd() {
        presenter.view.onScanStopped();
        presenter.log.log("onScanTimeout count: " + presenter.count + ",countNoRepeat: "
                + presenter.distinctCount);
        presenter.count = 0;
        presenter.distinctCount = 0;
        // Clearing seenAddresses matters: without it, a device found in the previous scan would be
        // filtered out of the next one.
        presenter.seenAddresses.clear();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        presenter.count++;
        ScanResult result = new ScanResult(device, rssi, scanRecord);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        presenter.handler.sendMessage(message);
    }
}
