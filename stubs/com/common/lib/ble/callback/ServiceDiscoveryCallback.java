// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: told the GATT services of a connected device once service discovery is done
// (com.common.lib.ble.BleConnection). Called on the main thread.
package com.common.lib.ble.callback;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface ServiceDiscoveryCallback {
    void onServicesDiscovered(List<BluetoothGattService> services);
}
