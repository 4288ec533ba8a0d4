/*
 * Runnable that delivers a prepared list to a SimpleTaskCallback's taskFinished when run, so a
 * NodeManager can pass the completion along as a Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * <code>ListFinishedNotifier</code> is a runnable notifies the list has finished task.
 */
class ListFinishedNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final ArrayList items;
    final NodeManager outerManager;

    ListFinishedNotifier(NodeManager manager, SimpleTaskCallback listener, ArrayList items) {
        this.outerManager = manager;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        // The callback receives the same list object that was given to the constructor.
        listener.taskFinished(items);
    }
}
