/*
 * Carries a Bundle to a TaskCallback's taskProcessing, so a progress update can be delivered on
 * whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import com.qihoo.yunpan.core.util.TaskCallback;

class ProcessingBundleRunnable implements Runnable {
    ProcessingBundleRunnable(SafeBoxManager manager, TaskCallback listener, Bundle bundle) {
        this.manager = manager;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.listener.taskProcessing(this.bundle);
    }

    final Bundle bundle;
    final TaskCallback listener;
    final SafeBoxManager manager;
}
