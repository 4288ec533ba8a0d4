package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Passes messages on to the owner only while its isShutdown flag is false.
 */
class ThreadMessageCallback implements Handler.Callback {
    final AsyncHandlerThread owner;

    ThreadMessageCallback(AsyncHandlerThread owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        // Once the owner is shut down, the message is dropped and reported as handled.
        if (this.owner.isShutdown()) {
            Logger.debug("thread-handler", getClass().getSimpleName() + " is stopped, will not deliver message: " + msg.what);
        } else {
            handled = this.owner.deliverMessage(msg);
        }
        return handled;
    }
}
