package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes whether the rename succeeded to the callback's taskFinished on the main thread.
 */
class RenameResultNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final boolean value;

    RenameResultNotifier(GroupManager manager, SimpleTaskCallback listener, boolean value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFinished(value);
    }
}
