package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Carries an ApiException to a SimpleTaskCallback.taskFailed so the failure can be delivered by
 * whatever thread runs this.
 */
class FailedErrorRunnable implements Runnable {

    FailedErrorRunnable(NodeManager paramDownLoadManager, SimpleTaskCallback paramSimpleTaskCallback, ApiException paramArrayList) {
        this.executor = paramDownLoadManager;
        this.listener = paramSimpleTaskCallback;
        this.error = paramArrayList;
    }

    @Override
    public void run() {
        this.listener.taskFailed(this.error);
    }

    final SimpleTaskCallback listener;
    final ApiException error;
    final NodeManager executor;
}
