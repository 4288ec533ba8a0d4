/*
 * Runnable that reports a loaded list together with a boolean flag: when run, it pairs them and
 * passes the pair to the listener's taskFinished.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class PairFinishedNotifier implements Runnable {

    final GroupManager manager;
    final ArrayList<?> items;
    final boolean flag;
    final SimpleTaskCallback listener;

    PairFinishedNotifier(GroupManager manager, ArrayList<?> groups, boolean flag,
            SimpleTaskCallback listener) {
        this.manager = manager;
        this.items = groups;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void run() {
        // first holds the list, whose element type is not fixed, and second holds the flag, boxed
        // as Boolean.
        Pair<ArrayList<?>, Boolean> result = new Pair<ArrayList<?>, Boolean>(
                items, flag);
        listener.taskFinished(result);
    }

}
