package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Delivers an arbitrary progress object to TaskCallback.taskProcessing on the running thread.
 */
class ProcessingObjectRunnable implements Runnable {
    ProcessingObjectRunnable(SafeBoxManager paramSafeBoxManager, TaskCallback paramTaskCallback, Object paramObject) {
        this.manager = paramSafeBoxManager;
        this.listener = paramTaskCallback;
        this.progress = paramObject;
    }

    @Override
    public void run() {
        this.listener.taskProcessing(this.progress);
    }

    final Object progress;
    final TaskCallback listener;
    final SafeBoxManager manager;
}
