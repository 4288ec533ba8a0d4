package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Delivers an ApiException to TaskCallback.taskFailed when posted, for the SafeBoxManager flows.
 */
class FailedErrorCallbackRunnable implements Runnable {

    FailedErrorCallbackRunnable(SafeBoxManager paramSafeBoxManager, TaskCallback paramTaskCallback, ApiException paramArrayList) {
        this.manager = paramSafeBoxManager;
        this.listener = paramTaskCallback;
        this.error = paramArrayList;
    }

    @Override
    public void run() {
        this.listener.taskFailed(this.error);
    }

    final TaskCallback listener;
    final ApiException error;
    final SafeBoxManager manager;
}
