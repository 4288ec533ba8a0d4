package com.qihoo.yunpan.core.manager;

import android.util.Pair;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.ArrayList;

/**
 * Passes the moved and the failed nodes to the callback's taskFinished on the main thread.
 */
class MoveResultNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final Pair<ArrayList<FileNode>, ArrayList<FileNode>> value;

    MoveResultNotifier(GroupManager manager, SimpleTaskCallback listener, Pair<ArrayList<FileNode>, ArrayList<FileNode>> value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.taskFinished(value);
    }
}
