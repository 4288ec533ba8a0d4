/*
 * Carries a failure out of MediaLoader work to a callback: run hands the stored ApiException to
 * taskFailed, so the callback fires on whichever thread runs this object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FailureNotifyRunnable implements
        Runnable {

    final MediaLoader owner;

    final SimpleTaskCallback callback;
    final ApiException error;

    FailureNotifyRunnable(MediaLoader medialoader, SimpleTaskCallback simpletaskcallback,
            ApiException groupapiexception) {
        owner = medialoader;
        callback = simpletaskcallback;
        error = groupapiexception;
    }

    public void run() {
        callback.taskFailed(error);
    }
}
