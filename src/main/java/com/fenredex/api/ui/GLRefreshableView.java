package com.fenredex.api.ui;

/**
 * Scrolling GL view that a pull-to-refresh frame can wrap.
 */
public class GLRefreshableView extends GLScrollableView {
}
