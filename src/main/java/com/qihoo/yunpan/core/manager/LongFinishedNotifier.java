/*
 * Runnable that passes a long captured at construction to the listener's taskFinished, boxed as
 * Long because the callback takes an Object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LongFinishedNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final long value;

    LongFinishedNotifier(GroupManager manager, SimpleTaskCallback listener, long value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFinished(value);
    }

}
