// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the callback of a timed LE scan (com.a.a.a.a_2.a(e)). Each
// advertisement comes to onLeScan (it is the BluetoothAdapter.LeScanCallback the scan runs
// with); a() is called on the main thread when the scan period given here has ended.
package com.a.a.a.a;

import android.bluetooth.BluetoothAdapter;

public abstract class e implements BluetoothAdapter.LeScanCallback {
    private final long scanMillis;

    public e(long scanMillis) {
        this.scanMillis = scanMillis;
    }

    public long getScanMillis() {
        return scanMillis;
    }

    /** The scan period has ended and the scan is stopped. */
    public abstract void a();
}
