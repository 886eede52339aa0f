package com.belretor.oden.dxyled_telink.app.addDevices.callback;

import com.belretor.oden.dxyled_telink.model.BleItem;

/**
 * Receives each device found during a scan, along with a data string.
 */
public interface ScanResultListener {
    void onDeviceFound(BleItem bleItem,String data);
}
