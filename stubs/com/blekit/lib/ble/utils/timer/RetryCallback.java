// This project's small replacement for the outside helper library (com.blekit copy of
// com.common.lib), written from its callers: the RetryTimer callback under the name
// onDisconnected() (BleManagerService's TimeoutCallback).
package com.blekit.lib.ble.utils.timer;

public interface RetryCallback extends com.common.lib.util.log.timer.RetryCallback {
    void onDisconnected();

    @Override
    default void onTimeout() {
        onDisconnected();
    }
}
