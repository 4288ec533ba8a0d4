/*
 * Wraps one callback.taskFinished(data) call in a Runnable, so the finish notice can be queued and
 * run later on another thread.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.TaskCallback;

class FinishNotifier implements Runnable {
    final AlbumCloudManager owner;

    final TaskCallback callback;

    final Object data;

    FinishNotifier(AlbumCloudManager owner, TaskCallback callback, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.taskFinished(data);
    }
}
