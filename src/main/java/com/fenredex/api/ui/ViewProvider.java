package com.fenredex.api.ui;

import android.content.Context;

/**
 * Host of GL views: gives their context and the root whose lock guards data changes against
 * rendering.
 */
public interface ViewProvider {
    Context getContext();

    /**
     * May be null; callers check before requesting a render.
     */
    GLRootView getRenderRoot();

    GLRootView getRenderLock();
}
