package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.album.model.Callback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Passes results on only while the cancel token is not shut down.
 */
final class ProcessingCallbackAdapter implements Callback {
    public ProcessingCallbackAdapter(SafeBoxManager manager,TaskCallback callback,CancelToken cancelToken) {
        this.manager = manager;
        this.callback = callback;
        this.cancelToken = cancelToken;
    }

    TaskCallback callback;
    CancelToken cancelToken;
    final SafeBoxManager manager;

    @Override
    public boolean isCompleted() {
        return cancelToken.isShutdown();
    }

    @Override
    public void onResult(Object object) {
        // Results arriving once the token is shut down are dropped silently.
        if (!isCompleted()) {
        	manager.progressCallback(callback, object);
        }
    }

   
}
