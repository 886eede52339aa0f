/*
 * Wraps a scan-only BleConnection with one PeriodScanCallback, which scans for 30 seconds and
 * forwards found devices and the timeout to scanListener. startScan and stopScan pass that same
 * callback instance, and isEnabled reports whether the connection is currently scanning.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.content.Context;

import com.common.lib.ble.BleConnection;
import com.common.lib.ble.callback.TimedScanCallback;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;

/**
 * 搜索管理类
 * 封装扫描回调
 */
public class BleScanner {
    TagLogger logger = new TagLogger("[BleScan] ");
    private BleConnection adapterScanner;
    private final TimedScanCallback scanCallback;
    private Context context;

    ScanCallback scanListener;

    public BleScanner(Context context) {
        // The scan window is 30000 ms. The callback reads scanListener at each event, so the
        // listener must be set before startScan.
        this.scanCallback = new PeriodScanCallback(this, 30000L);
        this.context = context;
        adapterScanner = new BleConnection(context);
    }

    public void setScanListener(ScanCallback scanListener) {
        this.scanListener = scanListener;
    }

    public void startScan() {
        logger.info("startScan");
        adapterScanner.startScan(scanCallback);
    }

    public void stopScan() {
        logger.info("stopScan");
        // Passes the same instance that startScan registered.
        adapterScanner.stopScan(scanCallback);
    }

    public boolean isEnabled() {
        return adapterScanner.isScanning();
    }
}
