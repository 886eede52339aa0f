/*
 * Receives each LE advertisement from the adapter and passes it to handleScanResult. When the
 * service runs as BleManagerService_, that call is queued on the background scan queue instead of
 * running on the callback thread.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

    final BleManagerService service;

    LeScanCallbackImpl(BleManagerService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtil.log("[BleManagerService] BluetoothAdapter onLeScan");
        service.handleScanResult(device, rssi, scanRecord);
    }

}
