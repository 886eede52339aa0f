/*
 * Takes scan results posted by ScanResultListener and passes each device address to
 * handleScanResult only once. Messages whose what is not 1 are ignored.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Handler;
import android.os.Message;

import com.belretor.oden.dxyled_telink.model.ScanResult;

class ScanResultHandler extends Handler { 
    private final SearchRemoteActivity searchActivity;
    
    ScanResultHandler(SearchRemoteActivity activityParam) { 
        searchActivity = activityParam;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ScanResult result = (ScanResult)msg.obj;
            // ScanResultListener.onScanEnd clears foundAddresses, so a device seen in an earlier
            // scan is handled again in the next one.
            if (!searchActivity.foundAddresses.contains(result.getDevice().getAddress())) {
                searchActivity.foundAddresses.add(result.getDevice().getAddress());
                searchActivity.handleScanResult(result.getDevice(), result.getRssi(), result.getScanRecord());
            }
        }
    }
}
