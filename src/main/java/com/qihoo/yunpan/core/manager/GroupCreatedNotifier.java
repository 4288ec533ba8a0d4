package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the created group to the callback's taskFinished on the main thread.
 */
class GroupCreatedNotifier implements Runnable {

    /**
     * Only the listener is called; the manager is held but run never reads it.
     */
    final GroupManager manager;
    final SimpleTaskCallback listener;
    final GroupInfo2 value;

    GroupCreatedNotifier(GroupManager manager, SimpleTaskCallback listener, GroupInfo2 value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The group object is passed as is; a null listener throws NullPointerException when
        // posted.
        listener.taskFinished(value);
    }
}
