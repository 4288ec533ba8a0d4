package com.fenredex.api.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GL root of the scrolling photo grids.
 */
public class GLScrollRootView extends GLRootView {
    /**
     * Adds nothing to GLRootView; both constructors pass straight through.
     */
    public GLScrollRootView(Context context) {
        super(context);
    }

    public GLScrollRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
