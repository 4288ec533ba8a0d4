package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the loaded account info to the callback's taskFinished on the main thread.
 */
class AccountInfoNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final AccountInfo value;

    AccountInfoNotifier(GroupManager manager, SimpleTaskCallback listener, AccountInfo value) {
        this.manager = manager;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The info is handed over as given, null included. A null listener fails only when this
        // runs.
        listener.taskFinished(value);
    }
}
