/*
 * Runnable that reports a stored ApiException to a SimpleTaskCallback's taskFailed when run, so a
 * MailBoxManager can pass a failure report along as a Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ListenerFailedNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final ApiException error;
    final MailBoxManager outerManager;

    ListenerFailedNotifier(MailBoxManager manager, SimpleTaskCallback listener, ApiException error) {
        this.outerManager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.taskFailed(error);
    }
}
