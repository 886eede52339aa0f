// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: the result callback of one GATT operation of the client
// com.a.a.a.c_2. a(characteristic) on success (a write done, a read with its value in the
// characteristic, or, for a notification subscription, each value the device notifies);
// a(error) when the operation failed or timed out. Called on the main thread.
package com.a.a.a.a;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class b {
    public abstract void a(BluetoothGattCharacteristic characteristic);

    public abstract void a(com.a.a.a.c.a error);
}
