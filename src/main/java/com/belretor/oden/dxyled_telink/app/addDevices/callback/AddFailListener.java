package com.belretor.oden.dxyled_telink.app.addDevices.callback;

/**
 * Called once when a device scan has finished.
 */
public interface ScanFinishListener {
    void onFinished();
}
