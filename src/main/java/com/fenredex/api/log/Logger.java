package com.fenredex.api.log;

import android.util.Log;

/**
 * Debug log of the media classes.
 */
public class Logger {
    /**
     * Passes the tag and message straight to android.util.Log.d.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
