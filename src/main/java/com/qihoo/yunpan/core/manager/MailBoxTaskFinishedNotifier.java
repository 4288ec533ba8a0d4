/*
 * Carries a result object of any type to a TaskCallback, deferring the success report until run()
 * is called.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Delivers the captured result to taskFinished when run, on the thread that executes this
 * runnable.
 */
class MailBoxTaskFinishedNotifier implements Runnable {
    final TaskCallback listener;
    final Object result;
    final MailBoxManager outerManager;

    MailBoxTaskFinishedNotifier(MailBoxManager manager, TaskCallback listener, Object result) {
        this.outerManager = manager;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // The result is passed by reference and is not checked, so the listener decides what type
        // it is.
        listener.taskFinished(result);
    }
}
