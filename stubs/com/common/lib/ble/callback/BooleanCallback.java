// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the connection listener of com.common.lib.ble.BleConnection. onResult(false)
// when a connection attempt fails or an established link is lost (not after the app's own
// disconnect); the app itself calls onResult(true) when the services it needs are missing.
package com.common.lib.ble.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
