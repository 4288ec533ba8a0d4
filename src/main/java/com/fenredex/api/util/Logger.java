package com.fenredex.api.util;

import android.util.Log;

/**
 * Debug log of the GL views.
 */
public class Logger {
    /**
     * Always logs at debug level under the caller's tag.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
