package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.album.model.Callback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Forwards a result to the manager's download notifier unless the cancel token reports isShutdown;
 * a null token makes isCompleted throw.
 */
final class ConditionalResultCallback implements Callback {
    TaskCallback listener;
    CancelToken state;
    final MailBoxManager outerManager;

    public ConditionalResultCallback(MailBoxManager manager, TaskCallback listener, CancelToken state) {
        this.outerManager = manager;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void onResult(Object result) {
        if (!isCompleted()) {
            outerManager.notifyDownload(listener, result);
        }
    }

    @Override
    public boolean isCompleted() {
        // Completion is read from the token's isShutdown flag, so a token whose isShutdown returns
        // true suppresses any further result.
        return state.isShutdown();
    }
}
