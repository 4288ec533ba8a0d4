/*
 * Wraps one taskFailed(error) call on a TaskCallback in a Runnable, so the ApiException can be
 * delivered later; TaskErrorNotifier is the SimpleTaskCallback counterpart.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

class TaskFailNotifier implements Runnable {
    final AlbumCloudManager owner;

    final TaskCallback callback;

    final ApiException error;

    TaskFailNotifier(AlbumCloudManager owner, TaskCallback callback,
            ApiException error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.taskFailed(error);
    }
}
