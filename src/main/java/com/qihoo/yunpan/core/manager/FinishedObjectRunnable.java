/*
 * Stores a result and a TaskCallback so that taskFinished can be called with that result on
 * whichever thread runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

class FinishedObjectRunnable implements Runnable {

    FinishedObjectRunnable(SafeBoxManager manager, TaskCallback listener, Object result) {
        this.manager = manager;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        this.listener.taskFinished(this.result);
    }

    final TaskCallback listener;
    final Object result;
    final SafeBoxManager manager;
}
