package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the error of the rename to the callback's taskFailed on the main thread.
 */
class RenameErrorNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ApiException value;

    RenameErrorNotifier(GroupManager manager, SimpleTaskCallback listener, ApiException value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFailed(value);
    }
}
