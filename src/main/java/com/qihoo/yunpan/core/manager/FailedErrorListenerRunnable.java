/*
 * Delays a taskFailed call on a SimpleTaskCallback with a stored ApiException until run() executes
 * on whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FailedErrorListenerRunnable implements Runnable {
    FailedErrorListenerRunnable(SafeBoxManager manager,SimpleTaskCallback listener, ApiException error) {
        this.manager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.taskFailed(this.error);
    }

    final SimpleTaskCallback listener;
    final ApiException error;
    final SafeBoxManager manager;
}
