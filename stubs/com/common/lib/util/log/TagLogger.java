// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers: the tagged logger. Every line goes to android.util.Log under one tag,
// prefixed with the caller's tag, e.g. new TagLogger("[BleManager] ").info("x") logs
// "[BleManager] x".
package com.common.lib.util.log;

import android.util.Log;

public class TagLogger {
    private static final String LOG_TAG = "TagLogger";

    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    /** Tags the lines with the owner's class name. */
    public TagLogger(Object owner) {
        this("[" + owner.getClass().getSimpleName() + "] ");
    }

    public void log(String message) {
        Log.i(LOG_TAG, tag + message);
    }

    public void info(String message) {
        Log.i(LOG_TAG, tag + message);
    }

    public void debug(String message) {
        Log.d(LOG_TAG, tag + message);
    }

    public void warn(String message) {
        Log.w(LOG_TAG, tag + message);
    }

    public void error(String message) {
        Log.e(LOG_TAG, tag + message);
    }
}
