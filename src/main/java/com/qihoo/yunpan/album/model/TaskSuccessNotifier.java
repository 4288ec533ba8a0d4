/*
 * Wraps one taskFinished(data) call on a SimpleTaskCallback in a Runnable, so a success result can
 * be queued and delivered later; FinishNotifier does the same for a TaskCallback.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskSuccessNotifier implements Runnable {
    final AlbumCloudManager owner;
    final SimpleTaskCallback callback;
    final Object data;
    TaskSuccessNotifier(AlbumCloudManager owner, SimpleTaskCallback callback, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }
    @Override
    public void run() {
        callback.taskFinished(data);
    }
}
