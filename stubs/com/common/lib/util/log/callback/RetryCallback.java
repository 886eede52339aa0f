// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the RetryTimer callback under the name onRetryScan() (RetryScanCallback).
package com.common.lib.util.log.callback;

public interface RetryCallback extends com.common.lib.util.log.timer.RetryCallback {
    void onRetryScan();

    @Override
    default void onTimeout() {
        onRetryScan();
    }
}
