package com.fenredex.api.util;

/**
 * Background "textures" of the GL views are plain colors.
 */
public class TextureUtils {
    /**
     * Returns the same {a, r, g, b} floats as ColorUtils.toFloatArray.
     */
    public static float[] fromColor(int color) {
        return ColorUtils.toFloatArray(color);
    }
}
