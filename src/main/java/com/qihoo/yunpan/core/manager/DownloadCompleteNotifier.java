package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the final counts of a recursive download to the callback's taskFinished on the main thread.
 */
class DownloadCompleteNotifier implements Runnable {

    final GroupManager manager;
    final TaskCallback listener;
    final Bundle value;

    DownloadCompleteNotifier(GroupManager manager, TaskCallback listener, Bundle value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The Bundle goes over as the same object, so writes to it before this runs are seen.
        listener.taskFinished(value);
    }
}
