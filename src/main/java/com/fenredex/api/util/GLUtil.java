/*
 * Helpers for the GL views: colors go to the float form from ColorUtils, and dp become pixels at
 * system density.
 */
package com.fenredex.api.util;

import android.content.res.Resources;

/**
 * Small helpers for the GL views.
 */
public class GLUtil {
    public static float[] toGLColor(int color) {
        return ColorUtils.toFloatArray(color);
    }

    public static int dpToPx(int dp) {
        // At density 2.0, 14 dp rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
