/*
 * Runnable that hands a stored ApiException to a TaskCallback's taskFailed when run, so a
 * MailBoxManager can pass a failure report along as a Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

class CallbackFailedNotifier implements Runnable {
    final TaskCallback listener;
    final ApiException error;
    final MailBoxManager outerManager;

    CallbackFailedNotifier(MailBoxManager manager, TaskCallback listener, ApiException error) {
        this.outerManager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.taskFailed(error);
    }
}
