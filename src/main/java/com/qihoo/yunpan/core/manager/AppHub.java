package com.qihoo.yunpan.core.manager;

import android.app.Application;

import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;

/**
 * The app-wide hub under the name some callers use; the one instance is the GlobalManager.
 */
public abstract class AppHub extends MainThreadDispatcher {

    /**
     * Delegates to GlobalManager, so both names reach the same instance and application.
     */
    public static GlobalManager getInstance() {
        return GlobalManager.getInstance();
    }

    public static Application getApplication() {
        return GlobalManager.getApplication();
    }
}
