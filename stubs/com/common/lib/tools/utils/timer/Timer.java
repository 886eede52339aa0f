// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the one-shot RetryTimer under the name SearchRemoteActivity uses.
package com.common.lib.tools.utils.timer;

import com.common.lib.util.log.timer.RetryCallback;
import com.common.lib.util.log.timer.RetryTimer;

public class Timer extends RetryTimer {
    public Timer(long timeoutMillis, RetryCallback callback) {
        super(timeoutMillis, callback);
    }
}
