package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the error of loading the group lists to the callback's taskFailed on the main thread.
 */
class GroupListErrorNotifier implements Runnable {

    /**
     * Only the listener is called; the manager is held but run never reads it.
     */
    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ApiException value;

    GroupListErrorNotifier(GroupManager manager, SimpleTaskCallback listener, ApiException value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The listener must not be null, or run throws a NullPointerException when posted.
        listener.taskFailed(value);
    }
}
