package com.fenredex.api.config;

/**
 * Switches between the OpenGL photo screens and the older list-based ones.
 */
public class FeatureFlags {
    /**
     * Public mutable statics with no synchronization. Both default to on.
     */
    public static boolean newPhotoViewEnabled = true;
    public static boolean imageListEnabled = true;
}
