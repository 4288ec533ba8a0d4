/*
 * Delivers a MediaLoader result to the callback's taskFinished, passing the stored object through
 * unchanged, on whatever thread runs this object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SuccessNotifyRunnable implements
        Runnable {

    final MediaLoader owner;

    final SimpleTaskCallback callback;
    final Object result;

    SuccessNotifyRunnable(MediaLoader medialoader, SimpleTaskCallback simpletaskcallback, Object obj) {
        owner = medialoader;
        callback = simpletaskcallback;
        result = obj;
    }

    public void run() {
        callback.taskFinished(result);
    }
}
