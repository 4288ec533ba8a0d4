package com.fenredex.api.anim;

import android.os.SystemClock;

/**
 * Clock shared by the GL animations.
 */
public class AnimationTime {
    public static long now() {
        // Uptime milliseconds: it does not jump when the wall clock is changed.
        return SystemClock.uptimeMillis();
    }
}
