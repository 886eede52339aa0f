// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: what a RetryTimer calls when its time has run out. The other names the code
// uses for it (com.blekit...timer.RetryCallback, com.common.lib.util.log.callback.RetryCallback)
// extend it.
package com.common.lib.util.log.timer;

public interface RetryCallback {
    void onTimeout();
}
