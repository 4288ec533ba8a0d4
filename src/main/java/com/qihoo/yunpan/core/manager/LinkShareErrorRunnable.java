package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LinkShareErrorRunnable implements
        Runnable {

    final LinkShareManager owner;

    final SimpleTaskCallback callback;
    final ApiException error;

    LinkShareErrorRunnable(LinkShareManager linksharemanager, SimpleTaskCallback simpletaskcallback,
            ApiException groupapiexception) {
        owner = linksharemanager;
        callback = simpletaskcallback;
        error = groupapiexception;
    }

    public void run() {
        callback.taskFailed(error);
    }
}
