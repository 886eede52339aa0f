/*
 * Scan callback for SearchRemoteActivity. Each found device is wrapped in a ScanResult and posted
 * with what = 1 to scanHandler, which filters out duplicates. When a scan ends, the progress bar
 * is hidden and the duplicate filter is reset.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;
import com.belretor.oden.dxyled_telink.model.ScanResult;

class ScanResultListener implements ScanCallback {
    private final SearchRemoteActivity searchActivity;

    ScanResultListener(SearchRemoteActivity activityParam) { 
        searchActivity = activityParam;
    }

    @Override public void onScanEnd() {
        searchActivity.setProgressVisible(false);
        // Clearing the list lets devices that were already reported pass the filter again on the
        // next scan.
        searchActivity.foundAddresses.clear();
        searchActivity.log.log("onScanTimeout count");
    }

    @Override public void onDeviceFound(BluetoothDevice deviceParam, int rssiParam, byte[] recordParam) {
        ScanResult scanResult = new ScanResult(deviceParam, rssiParam, recordParam);
        // Message.obtain reuses pooled Message objects rather than always allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = scanResult;
        searchActivity.scanHandler.sendMessage(msg);
    }
}
