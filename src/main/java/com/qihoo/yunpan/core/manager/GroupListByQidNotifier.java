package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.ArrayList;

/**
 * Passes the groups of a user to the callback's taskFinished on the main thread.
 */
class GroupListByQidNotifier implements Runnable {

    /**
     * Only the listener is called; the manager is held but run never reads it here.
     */
    final GroupManager manager;
    final SimpleTaskCallback listener;
    final ArrayList<GroupInfo2> value;

    GroupListByQidNotifier(GroupManager manager, SimpleTaskCallback listener, ArrayList<GroupInfo2> value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The list is passed as is, so the receiver sees any later changes to it.
        listener.taskFinished(value);
    }
}
