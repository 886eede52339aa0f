// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the connection listener under its readable name. The BLE connection
// (com.a.a.a.a_2) calls the obfuscated a(boolean) of com.a.a.a.a.c, which this passes on to
// onResult(boolean).
package com.common.lib.ble.callback;

public interface BooleanCallback extends com.a.a.a.a.c {
    void onResult(boolean result);

    @Override
    default void a(boolean result) {
        onResult(result);
    }
}
