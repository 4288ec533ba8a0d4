package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the number of groups added to the callback's taskFinished on the main thread.
 */
class AddedGroupsNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final int value;

    AddedGroupsNotifier(GroupManager manager, SimpleTaskCallback listener, int value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The count is a copy fixed at construction, so later changes in the manager never reach
        // it.
        listener.taskFinished(value);
    }
}
