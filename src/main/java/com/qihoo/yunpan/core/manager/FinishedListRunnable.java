/*
 * Defers delivery of a finished-task list to a SimpleTaskCallback's taskFinished until run()
 * executes on whichever thread receives it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.ArrayList;

class FinishedListRunnable implements Runnable {
    FinishedListRunnable(NodeManager executor, SimpleTaskCallback listener, ArrayList finishedTasks) {
        this.executor = executor;
        this.listener = listener;
        this.finishedTasks = finishedTasks;
    }

    @Override
    public void run() {
        this.listener.taskFinished(this.finishedTasks);
    }

    final SimpleTaskCallback listener;
    final ArrayList finishedTasks;
    final NodeManager executor;
}
