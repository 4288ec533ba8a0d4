package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.ArrayList;

/**
 * Carries a finished list to a SimpleTaskCallback so the call can be posted to another thread; the
 * list is passed as given, not copied here.
 */
class FinishedListRunnable implements Runnable {
    FinishedListRunnable(NodeManager paramDownLoadManager, SimpleTaskCallback paramSimpleTaskCallback, ArrayList paramArrayList) {
        this.executor = paramDownLoadManager;
        this.listener = paramSimpleTaskCallback;
        this.finishedTasks = paramArrayList;
    }

    @Override
    public void run() {
        this.listener.taskFinished(this.finishedTasks);
    }

    final SimpleTaskCallback listener;
    final ArrayList finishedTasks;
    final NodeManager executor;
}
