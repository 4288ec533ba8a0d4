package com.fenredex.api.ui;

/**
 * Scrolling GL view that lays out album slots.
 */
public class GLAlbumLayout extends GLRefreshableView {
}
