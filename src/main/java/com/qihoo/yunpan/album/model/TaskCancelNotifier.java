/*
 * Wraps one callback.taskCanceled(data) call in a Runnable, so the cancel notice can be queued and
 * run later on another thread.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.TaskCallback;

class TaskCancelNotifier implements Runnable {
    final AlbumCloudManager owner;

    final TaskCallback callback;

    final Object data;

    TaskCancelNotifier(AlbumCloudManager owner, TaskCallback callback, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.taskCanceled(data);
    }
}
