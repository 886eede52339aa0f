/*
 * log and debug both write at debug level, and info writes at info level.
 */
package com.belretor.oden.dxyled_telink.app.util;

import android.util.Log;

/**
 * Debug logging for the whole app under one tag.
 */
public class LogUtil {

    private static final String TAG = "oden";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Bypasses TAG and logs at debug level under the caller's tag.
     */
    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
