/*
 * Runnable that passes stored user data, unchanged, to a SimpleTaskCallback's taskFinished when
 * run, so a MailBoxManager can pass a completion along as a Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ListenerFinishedNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final Object items;
    final MailBoxManager outerManager;

    ListenerFinishedNotifier(MailBoxManager manager, SimpleTaskCallback listener, Object userData) {
        this.outerManager = manager;
        this.listener = listener;
        this.items = userData;
    }

    @Override
    public void run() {
        listener.taskFinished(items);
    }
}
