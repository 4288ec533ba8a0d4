/*
 * Runnable that reports one GroupInfo2 together with its position: when run, it wraps both in an
 * android.util.Pair and passes that pair to the listener's taskFinished.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ItemFinishedNotifier implements Runnable {

    final GroupManager manager;
    final GroupInfo2 item;
    final int position;
    final SimpleTaskCallback listener;

    ItemFinishedNotifier(GroupManager manager, GroupInfo2 item, int position,
            SimpleTaskCallback listener) {
        this.manager = manager;
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Listeners read the item from first and the position, boxed as Integer, from second.
        Pair<GroupInfo2, Integer> result = new Pair<GroupInfo2, Integer>(
                item, position);
        listener.taskFinished(result);
    }

}
