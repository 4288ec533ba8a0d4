package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a task result to the callback's taskFinished on the main thread.
 */
class TaskResultNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final Object value;

    TaskResultNotifier(GroupManager manager, SimpleTaskCallback listener, Object value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFinished(value);
    }
}
