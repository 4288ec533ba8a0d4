package com.fenredex.api.yunpan;

import android.app.Activity;
import android.content.Context;

import com.fenredex.api.ui.GLRootView;
import com.fenredex.api.ui.ViewProvider;

/**
 * A fragment drawing through a GL root view: its GL views get the fragment's activity as their
 * context and its root view as render root and lock. The fragments (OpenGLFragment and the ones on
 * another base class) keep the root and resume and pause it with themselves.
 */
public interface GLRootHost extends ViewProvider {
    /**
     * May be null until setGLRootView runs, and then the render root and the render lock are null
     * as well.
     */
    GLRootView getGLRootView();

    /** Fragment.getActivity. */
    Activity getActivity();

    @Override
    default Context getContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    default GLRootView getRenderRoot() {
        // The render root and the render lock are the same view, so drawing and locking always go
        // through one GL root.
        return getGLRootView();
    }

    @Override
    default GLRootView getRenderLock() {
        return getGLRootView();
    }
}
