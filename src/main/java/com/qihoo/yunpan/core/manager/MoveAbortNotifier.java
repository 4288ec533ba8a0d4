package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the error that stopped the move to the callback's taskFailed on the main thread.
 */
class MoveAbortNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ApiException value;

    MoveAbortNotifier(GroupManager manager, SimpleTaskCallback listener, ApiException value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFailed(value);
    }
}
