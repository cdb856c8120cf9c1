/*
 * Writes debug and error messages to logcat under one shared tag.
 */
package com.telmelor.base.lib.base.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "telmelor";

    public static void log(String message, Object... args) {
        StringBuilder builder = new StringBuilder(message);
        for (Object arg : args) {
            // Each extra argument is appended after a space, e.g. log("a", 1, 2) logs "a 1 2".
            builder.append(' ').append(arg);
        }
        Log.d(TAG, builder.toString());
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
