package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a public group's info to the callback's taskFinished on the main thread.
 */
class PublicGroupInfoNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final GroupInfo2 value;

    PublicGroupInfoNotifier(GroupManager manager, SimpleTaskCallback listener, GroupInfo2 value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFinished(value);
    }
}
