package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.core.task.callback.ScanCallback;

/**
 * 搜索管理类
 * 封装扫描回调
 */
public class BleScanner {
    TagLogger logger = new TagLogger("[BleScan] ");
    private com.a.a.a.a_2 adapterScanner;
    private final com.a.a.a.a.e scanCallback;
    private Context context;

    /**
     * Must be set before startScan. PeriodScanCallback uses it without a null check.
     */
    ScanCallback scanListener;

    public BleScanner(Context context) {
        // One callback instance with a 30000 ms (30 s) duration is reused by every scan.
        this.scanCallback = new PeriodScanCallback(this, 30000L);
        this.context = context;
        adapterScanner = new com.a.a.a.a_2(context);
    }

    public void setScanListener(ScanCallback scanListener) {
        this.scanListener = scanListener;
    }

    public void startScan() {
        logger.info("startScan");
        adapterScanner.a(scanCallback);
    }

    public void stopScan() {
        logger.info("stopScan");
        // Passes the same instance that startScan registered. The cast requires scanCallback to be
        // a LeScanCallback.
        adapterScanner.a((BluetoothAdapter.LeScanCallback) scanCallback);
    }

    public boolean isEnabled() {
        return adapterScanner.d();
    }
}
