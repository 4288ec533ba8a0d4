/*
 * Runnable that passes a string message captured at construction to the listener's taskFinished; a
 * null message is passed on as it is.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskFinishedNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final String message;

    TaskFinishedNotifier(GroupManager manager, SimpleTaskCallback listener, String message) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.taskFinished(message);
    }

}
