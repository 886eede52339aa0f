/*
 * Queued task that carries one scan result to BleManagerService_.superHandleScanResult. The "scan"
 * serial key makes these tasks run one at a time, in the order they were submitted.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.bluetooth.BluetoothDevice;

import org.androidannotations.api.BackgroundExecutor;

class DeviceScanTask extends BackgroundExecutor.Task {

    final BleManagerService_ service;
    final BluetoothDevice device;
    final int rssi;
    final byte[] scanRecord;

    DeviceScanTask(BleManagerService_ service, String id, int priority, String serial, BluetoothDevice device, int rssi, byte[] scanRecord) {
        super(id, priority, serial);
        this.service = service;
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    @Override
    public void execute() {
        try {
            service.superHandleScanResult(device, rssi, scanRecord);
        } catch (Throwable t) {
            // Errors go to the default uncaught-exception handler instead of being lost inside the
            // executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
