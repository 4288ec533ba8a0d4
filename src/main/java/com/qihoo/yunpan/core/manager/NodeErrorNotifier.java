/*
 * Reports a stored ApiException to a SimpleTaskCallback when run, so a failure can be delivered on
 * another thread.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class NodeErrorNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final ApiException error;
    final NodeManager outerManager;

    NodeErrorNotifier(NodeManager manager, SimpleTaskCallback listener, ApiException error) {
        this.outerManager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // There is no null check, so a null listener throws here.
        listener.taskFailed(error);
    }
}
