// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers: told the GATT services of a connected device once service
// discovery is done (com.a.a.a.a_2). Called on the main thread.
package com.a.a.a.a;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface d {
    void a(List<BluetoothGattService> services);
}
