/*
 * Scan listener: found devices with RSSI and raw scan record, and a scan-end signal.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {
	void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

	void onScanEnd();
}
