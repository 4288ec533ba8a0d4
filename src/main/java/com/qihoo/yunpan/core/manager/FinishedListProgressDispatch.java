package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.TaskCallback;
import java.util.ArrayList;

/**
 * Passes the collected file list to the callback's taskFinished on the main thread.
 */
class FinishedListProgressDispatch implements Runnable {

    /**
     * Only the listener, a TaskCallback rather than a SimpleTaskCallback, is called; the manager
     * is never read.
     */
    final NodeManager manager;
    final TaskCallback listener;
    final ArrayList<FileNode> value;

    FinishedListProgressDispatch(NodeManager manager, TaskCallback listener, ArrayList<FileNode> value) {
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
