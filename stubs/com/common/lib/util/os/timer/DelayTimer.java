// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the one-shot RetryTimer under the name MyGrideView uses, calling back its
// RetryCallback on the main thread.
package com.common.lib.util.os.timer;

import com.common.lib.util.log.timer.RetryCallback;
import com.common.lib.util.log.timer.RetryTimer;

public class DelayTimer extends RetryTimer {
    public DelayTimer(long delayMillis, RetryCallback callback) {
        super(delayMillis, callback);
    }
}
