/*
 * Sends error reports to the Android log under one tag; unreachable logs a fresh
 * IllegalStateException so the log also records the calling stack.
 */
package com.branebex.chatpet;

import android.util.Log;

/** Stand-in for the crash-reporting service: reports go to the log. */
public class Reporter {
    private static final String TAG = "Reporter";

    public static void post(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void unreachable() {
        Log.e(TAG, "unreachable", new IllegalStateException("unreachable"));
    }
}
