/*
 * Wraps one taskFailed(error) call on a SimpleTaskCallback in a Runnable, so the ApiException can
 * be delivered later on another thread; TaskFailNotifier does the same for a TaskCallback.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskErrorNotifier implements Runnable {
    final AlbumCloudManager owner;
    final SimpleTaskCallback callback;
    final ApiException error;

    TaskErrorNotifier(AlbumCloudManager owner, SimpleTaskCallback callback, ApiException error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.taskFailed(error);
    }

}
