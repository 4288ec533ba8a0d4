package com.qihoo.yunpan.core.compat;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class PlatformCompat {

    /**
     * True on Honeycomb (API level 11) and every later release.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
