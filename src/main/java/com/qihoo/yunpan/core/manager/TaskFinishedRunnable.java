/*
 * Reports a finished GroupManager task by passing its integer id, boxed as an Integer, to
 * taskFinished.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskFinishedRunnable implements Runnable {

    final GroupManager owner;

    final SimpleTaskCallback callback;
    final int taskId;

    TaskFinishedRunnable(GroupManager groupmanager, SimpleTaskCallback simpletaskcallback, int i) {
        owner = groupmanager;
        callback = simpletaskcallback;
        taskId = i;
    }

    public void run() {
        callback.taskFinished(Integer.valueOf(taskId));
    }
}
