package com.fenredex.api.ui;

/**
 * Told when a GL view is tapped.
 */
public interface OnGLClickListener {
    /**
     * Receives the view that was tapped.
     */
    void onClick(GLView view);
}
