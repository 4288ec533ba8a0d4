/*
 * Runnable that delivers a boolean captured at construction to the listener's taskFinished; the
 * value is boxed as Boolean because taskFinished takes an Object.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class BooleanFinishedNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final boolean flag;

    BooleanFinishedNotifier(GroupManager manager, SimpleTaskCallback listener, boolean flag) {
        this.manager = manager;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void run() {
        listener.taskFinished(flag);
    }

}
