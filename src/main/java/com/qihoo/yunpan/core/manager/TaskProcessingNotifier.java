/*
 * Runnable that forwards a stored progress value to a TaskCallback's taskProcessing when run, so a
 * MailBoxManager can report progress as a Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

class TaskProcessingNotifier implements Runnable {
    final TaskCallback listener;
    final Object progress;
    final MailBoxManager outerManager;

    TaskProcessingNotifier(MailBoxManager manager, TaskCallback listener, Object progress) {
        this.outerManager = manager;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.taskProcessing(progress);
    }
}
