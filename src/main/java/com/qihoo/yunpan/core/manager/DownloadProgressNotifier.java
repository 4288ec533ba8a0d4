package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the running counts of a recursive download to the callback's taskProcessing on the main thread.
 */
class DownloadProgressNotifier implements Runnable {

    final GroupManager manager;
    final TaskCallback listener;
    final Bundle value;

    DownloadProgressNotifier(GroupManager manager, TaskCallback listener, Bundle value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // Progress and start both call taskProcessing, so the listener tells them apart by the
        // Bundle's contents.
        listener.taskProcessing(value);
    }
}
