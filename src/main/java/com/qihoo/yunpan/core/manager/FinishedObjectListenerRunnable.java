/*
 * Holds a result object and passes it to a SimpleTaskCallback's taskFinished when run() is
 * executed.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FinishedObjectListenerRunnable implements Runnable {
    FinishedObjectListenerRunnable(SafeBoxManager manager,SimpleTaskCallback listener, Object result) {
        this.manager = manager;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.taskFinished(this.result);
    }

    final SimpleTaskCallback listener;
    final Object result;
    final SafeBoxManager manager;
}
