/*
 * Adapts BleManagerService scan results to the activity: each found device's mesh name, name,
 * address and RSSI go to onScanResult in the same order. create is the only way to build one.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;

final class ServiceCallbackFactory implements BleManagerService.ScanResultListener {
    private final BlesDeviceActivity activity;

    private ServiceCallbackFactory(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    public static BleManagerService.ScanResultListener create(BlesDeviceActivity activity) {
        return new ServiceCallbackFactory(activity);
    }

    @Override
    public void onDeviceFound(String meshName, String bleName, String bleAddr, int rssi) {
        this.activity.onScanResult(meshName, bleName, bleAddr, rssi);
    }
}
