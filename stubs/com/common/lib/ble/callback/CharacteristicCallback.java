// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the result callback of one GATT operation of the client
// com.common.lib.ble.GattClient. onSuccess(characteristic) on success (a write done, a read with
// its value in the characteristic, or, for a notification subscription, each value the device
// notifies); onFailure(error) when the operation failed or timed out. Called on the main thread.
package com.common.lib.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.common.lib.ble.BleError;

public abstract class CharacteristicCallback {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleError error);
}
