package com.fenredex.api.util;

/**
 * Turns an Android ARGB int into the {a, r, g, b} floats (0..1) the GL canvas takes.
 */
public class ColorUtils {
    public static float[] toFloatArray(int color) {
        // Example: 0xFF808080 gives {1, 0.502, 0.502, 0.502}; alpha is masked, so the sign bit
        // never turns it negative.
        return new float[] {((color >>> 24) & 0xFF) / 255f, ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f};
    }

    /**
     * Returns the same array layout as toFloatArray.
     */
    public static float[] convertColor(int color) {
        return toFloatArray(color);
    }
}
