/*
 * Forwards a progress Bundle from MailBoxManager work to the callback's taskProcessing, on
 * whatever thread runs this object.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.TaskCallback;

class ProcessingNotifyRunnable implements Runnable {

    final MailBoxManager owner;

    final TaskCallback callback;
    final Bundle bundle;

    ProcessingNotifyRunnable(MailBoxManager mailboxmanager, TaskCallback taskcallback, Bundle bundle1) {
        owner = mailboxmanager;
        callback = taskcallback;
        bundle = bundle1;
    }

    public void run() {
        callback.taskProcessing(bundle);
    }
}
