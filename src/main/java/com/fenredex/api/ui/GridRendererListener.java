package com.fenredex.api.ui;

/**
 * Told when a grid renderer has drawn a frame with every visible thumbnail in place.
 */
public interface GridRendererListener {
    /**
     * Called from the grid renderer after such a frame.
     */
    void onSlotsReady();
}
