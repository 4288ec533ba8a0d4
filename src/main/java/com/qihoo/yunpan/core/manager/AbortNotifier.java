/*
 * Runnable that reports a failed task: when run, it passes the ApiException captured at
 * construction to the listener's taskFailed, so the error reported is fixed even if it runs later.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AbortNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ApiException error;

    AbortNotifier(GroupManager manager, SimpleTaskCallback listener, ApiException error) {
        this.manager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.taskFailed(error);
    }

}
