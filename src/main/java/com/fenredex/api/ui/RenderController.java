package com.fenredex.api.ui;

/**
 * Told when an album renderer has drawn a frame with every visible thumbnail in place.
 */
public interface RenderController extends GridRendererListener {
}
