/*
 * Scan callback with a fixed duration. It forwards every found device, with its RSSI and raw scan
 * record, and the end-of-scan timeout to the owning BleScanner's scanListener, logging each event.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothDevice;

import com.common.lib.ble.callback.TimedScanCallback;

class PeriodScanCallback extends TimedScanCallback {
    final BleScanner scanner;

    PeriodScanCallback(BleScanner scanner, long durationInMilliseconds) {
        super(durationInMilliseconds);
        this.scanner = scanner;
    }

    @Override
    public void onScanTimeout() {
        scanner.logger.info("periodScanCallback onScanTimeout");
        // scanListener is not null-checked, so setScanListener must be called before a scan
        // starts.
        scanner.scanListener.onScanEnd();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        scanner.logger.info("periodScanCallback onLeScan: " + "device.getName(): " + device.getName() + "device.getAddress(): " + device.getAddress());
        scanner.scanListener.onDeviceFound(device, rssi, scanRecord);

    }
}
