package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LinkShareSuccessRunnable implements
        Runnable {

    final LinkShareManager owner;

    final SimpleTaskCallback callback;
    final Object result;

    LinkShareSuccessRunnable(LinkShareManager linksharemanager, SimpleTaskCallback simpletaskcallback,
            Object obj) {
        owner = linksharemanager;
        callback = simpletaskcallback;
        result = obj;
    }

    public void run() {
        callback.taskFinished(result);
    }
}
