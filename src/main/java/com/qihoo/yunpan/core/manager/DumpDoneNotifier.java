package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the target folder all files were saved to to the callback's taskFinished on the main thread.
 */
class DumpDoneNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final FileNode value;

    DumpDoneNotifier(GroupManager manager, SimpleTaskCallback listener, FileNode value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // Carries the target folder, not the saved nodes. A null folder goes through as is.
        listener.taskFinished(value);
    }
}
