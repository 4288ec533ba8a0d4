/*
 * Deferred work that NetworkStateManager posts after a connected state: when the handler runs it,
 * run starts a new ConfigUpdateThread with this task, whose fields hold the manager, context and
 * transfer captured when it was posted.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;

import com.qihoo.yunpan.core.api2.BaseTransfer;

/**
 * ReconnectTask - starts a ConfigUpdateThread after a network state change.
 */
class ReconnectTask implements Runnable {

    final NetworkStateManager owner;
    final Context             context;
    final BaseTransfer            listener;
    
    ReconnectTask(NetworkStateManager owner, Context context, BaseTransfer listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }
        
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        new ConfigUpdateThread(this).start();
    }
}
