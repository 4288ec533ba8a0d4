package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the error that stopped the delete to the callback's taskFailed on the main thread.
 */
class DeleteAbortNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ApiException value;

    DeleteAbortNotifier(GroupManager manager, SimpleTaskCallback listener, ApiException value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The error is passed on unchanged. A null listener throws only when this runs, not when
        // built.
        listener.taskFailed(value);
    }
}
