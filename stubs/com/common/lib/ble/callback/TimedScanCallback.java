// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the callback of a timed LE scan (com.common.lib.ble.BleConnection.startScan).
// Each advertisement comes to onLeScan (it is the BluetoothAdapter.LeScanCallback the scan runs
// with); onScanTimeout() is called on the main thread when the scan period given here has ended.
package com.common.lib.ble.callback;

import android.bluetooth.BluetoothAdapter;

public abstract class TimedScanCallback implements BluetoothAdapter.LeScanCallback {
    private final long scanMillis;

    public TimedScanCallback(long scanMillis) {
        this.scanMillis = scanMillis;
    }

    public long getScanMillis() {
        return scanMillis;
    }

    /** The scan period has ended and the scan is stopped. */
    public abstract void onScanTimeout();
}
