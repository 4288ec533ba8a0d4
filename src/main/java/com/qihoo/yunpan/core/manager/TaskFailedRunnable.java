/*
 * Delivers a GroupManager failure by handing the stored ApiException to the callback's taskFailed,
 * on the thread that runs this object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskFailedRunnable implements Runnable {

    final GroupManager owner;

    final SimpleTaskCallback callback;
    final ApiException error;

    TaskFailedRunnable(GroupManager groupmanager, SimpleTaskCallback simpletaskcallback,
            ApiException groupapiexception) {
        owner = groupmanager;
        callback = simpletaskcallback;
        error = groupapiexception;
    }

    public void run() {
        callback.taskFailed(error);
    }
}
