package com.qihoo.yunpan.core.manager;

import android.util.Pair;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.List;

/**
 * Passes the nodes that could not be saved with their errors to the callback's taskFailed on the main thread.
 */
class DumpPartialNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final Pair<List<FileNode>, List<ApiException>> value;

    DumpPartialNotifier(GroupManager manager, SimpleTaskCallback listener, Pair<List<FileNode>, List<ApiException>> value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // A partial save still reports through taskFailed, with the Pair of node and error lists
        // in place of a single ApiException.
        listener.taskFailed(value);
    }
}
