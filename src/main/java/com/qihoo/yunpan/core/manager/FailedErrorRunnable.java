/*
 * Stores an ApiException and a SimpleTaskCallback and reports the failure through taskFailed only
 * when run() is called.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FailedErrorRunnable implements Runnable {

    FailedErrorRunnable(NodeManager executor, SimpleTaskCallback listener, ApiException error) {
        this.executor = executor;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.taskFailed(this.error);
    }

    final SimpleTaskCallback listener;
    final ApiException error;
    final NodeManager executor;
}
