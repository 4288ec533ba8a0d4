/*
 * Holds a SimpleTaskCallback and a boolean outcome, together with a MailBoxManager reference,
 * until run() reports the outcome as a finished result.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Delivers a boolean finish flag to the listener when run, so the callback happens on whatever
 * thread runs this.
 */
class MailBoxBooleanFinishedNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final boolean finished;
    final MailBoxManager outerManager;

    MailBoxBooleanFinishedNotifier(MailBoxManager manager, SimpleTaskCallback listener, boolean finished) {
        this.outerManager = manager;
        this.listener = listener;
        this.finished = finished;
    }

    @Override
    public void run() {
        // No null check guards the listener, so a null one throws NullPointerException when this
        // runs.
        listener.taskFinished(finished);
    }
}
