package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes whether the announcement was saved to the callback's taskFinished on the main thread.
 */
class AnnouncementResultNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final boolean value;

    AnnouncementResultNotifier(GroupManager manager, SimpleTaskCallback listener, boolean value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // False still goes to taskFinished, not taskFailed; errors travel through
        // AnnouncementErrorNotifier.
        listener.taskFinished(value);
    }
}
