package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Passes a result on to the TaskCallback through AlbumCloudManager unless isCompleted is true.
 */
final class TaskCallbackAdapter implements Callback {
    final AlbumCloudManager owner;

    TaskCallback callback;

    CancelToken cancelToken;

    public TaskCallbackAdapter(AlbumCloudManager owner, TaskCallback c,
            CancelToken cancelToken) {
        this.owner = owner;
        callback = c;
        this.cancelToken = cancelToken;
    }

    @Override
    public void onResult(Object result) {
        if (!isCompleted()) {
            AlbumCloudManager.dispatchResult(owner, callback, result);
        }
    }

    @Override
    public boolean isCompleted() {
        // Completion is read directly from the CancelToken's isShutdown value.
        return cancelToken.isShutdown();
    }
}
