/*
 * Runnable that hands the GroupInfo2 captured at construction to the listener's taskFinished
 * unchanged, without the position that ItemFinishedNotifier adds.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ItemResultNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final GroupInfo2 item;

    ItemResultNotifier(GroupManager manager, SimpleTaskCallback listener, GroupInfo2 item) {
        this.manager = manager;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        listener.taskFinished(item);
    }

}
