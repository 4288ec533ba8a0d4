/*
 * Holds an ApiException and a TaskCallback so that taskFailed can be called later, on whichever
 * thread runs this object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

class FailedErrorCallbackRunnable implements Runnable {

    FailedErrorCallbackRunnable(SafeBoxManager manager, TaskCallback listener, ApiException error) {
        this.manager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.taskFailed(this.error);
    }

    final TaskCallback listener;
    final ApiException error;
    final SafeBoxManager manager;
}
