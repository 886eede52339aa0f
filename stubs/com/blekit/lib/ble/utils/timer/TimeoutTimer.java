// This project's small replacement for the outside helper library (com.blekit copy of
// com.common.lib), written from its callers: the one-shot RetryTimer under the name
// BleManagerService uses, stopped with cancel().
package com.blekit.lib.ble.utils.timer;

import com.common.lib.util.log.timer.RetryTimer;

public class TimeoutTimer extends RetryTimer {
    public TimeoutTimer(long timeoutMillis, RetryCallback callback) {
        super(timeoutMillis, callback);
    }

    public void cancel() {
        stop();
    }
}
