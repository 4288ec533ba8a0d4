/*
 * Wraps one callback.taskProcessing(data) call in a Runnable, so a progress update can be queued
 * and delivered later on another thread.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.TaskCallback;

class TaskProgressNotifier implements Runnable {
    final AlbumCloudManager owner;

    final TaskCallback callback;

    final Object data;

    TaskProgressNotifier(AlbumCloudManager owner, TaskCallback callback,
            Object data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.taskProcessing(data);
    }
}
