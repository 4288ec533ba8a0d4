package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the error of a recursive download to the callback's taskFailed on the main thread.
 */
class DownloadErrorNotifier implements Runnable {

    final GroupManager manager;
    final TaskCallback listener;
    final ApiException value;

    DownloadErrorNotifier(GroupManager manager, TaskCallback listener, ApiException value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The error reaches taskFailed unchanged. A null listener throws when this runs, not at
        // construction.
        listener.taskFailed(value);
    }
}
