/*
 * Holds one found device as a BackgroundExecutor task. The id, code and name go to the base Task,
 * and execute calls the base handleScanResult of SearchRemoteControlActivity_ with the stored
 * device, rssi and record.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.bluetooth.BluetoothDevice;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that carries one scan result into the base handleScanResult. The scan record array is
 * kept as it was passed.
 */
class ScanResultTask extends BackgroundExecutor.Task {
    private final SearchRemoteControlActivity_ searchActivity;

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    ScanResultTask(SearchRemoteControlActivity_ activityParam, String idParam, int codeParam, String nameParam, BluetoothDevice deviceParam, int rssiParam, byte[] scanRecordParam) { 
        super(idParam, codeParam, nameParam);
        searchActivity = activityParam;
        device = deviceParam;
        rssi = rssiParam;
        scanRecord = scanRecordParam;
    }
    
    @Override
    public void execute() {
        try {
            SearchRemoteControlActivity_.callSuperHandleScanResult(searchActivity, device, rssi, scanRecord);
        } catch(Throwable throwable) { 
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
