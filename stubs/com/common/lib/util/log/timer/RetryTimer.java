// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: a one-shot timeout timer. start() (re)arms it, stop() disarms it; when the
// time runs out without stop(), the callback's onTimeout() runs once on the main thread
// (android.os.Handler on the main looper). It can be started again after it fired or stopped.
// Timer, TimeoutTimer and DelayTimer, the other names the code uses, extend it.
package com.common.lib.util.log.timer;

import android.os.Handler;
import android.os.Looper;

public class RetryTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMillis;
    private final RetryCallback callback;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            callback.onTimeout();
        }
    };

    public RetryTimer(long timeoutMillis, RetryCallback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    /** Arms the timer; a timer already running starts counting again from now. */
    public void start() {
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, timeoutMillis);
    }

    public void stop() {
        handler.removeCallbacks(fire);
    }
}
