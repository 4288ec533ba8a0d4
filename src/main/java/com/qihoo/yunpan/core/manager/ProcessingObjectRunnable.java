/*
 * Holds a progress object and passes it to a TaskCallback's taskProcessing only when run()
 * executes.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

class ProcessingObjectRunnable implements Runnable {
    ProcessingObjectRunnable(SafeBoxManager manager, TaskCallback listener, Object progress) {
        this.manager = manager;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.listener.taskProcessing(this.progress);
    }

    final Object progress;
    final TaskCallback listener;
    final SafeBoxManager manager;
}
