/*
 * Defers a failure report: the ApiException is captured now and passed to the SimpleTaskCallback
 * when some thread runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Hands the captured error to taskFailed when run; the manager reference is held but not used
 * here.
 */
class MailBoxTaskFailedNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final ApiException error;
    final MailBoxManager outerManager;

    MailBoxTaskFailedNotifier(MailBoxManager manager, SimpleTaskCallback listener, ApiException error) {
        this.outerManager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // A null listener throws NullPointerException here, and a null error is passed on as null.
        listener.taskFailed(error);
    }
}
