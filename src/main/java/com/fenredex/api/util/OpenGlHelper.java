package com.fenredex.api.util;

import android.content.Context;

/**
 * Holds the application context for the GL views, which are built without one.
 */
public class OpenGlHelper {
    private static Context appContext;

    /**
     * Keeps the application context, not the one passed in; getContext returns null until init
     * runs.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
