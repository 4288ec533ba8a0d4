/*
 * Forwards the system's bind callbacks to ManagerHandler as messages, so attaching and tearing
 * down the remote service happen on the main looper. The binder travels as the message object.
 */
package com.qihoo360.accounts.sso.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 服务连接器。服务连接成功/断开时发送通知。
 */
class ManagerServiceConnection implements ServiceConnection {
    final QihooAccountManager manager;

    ManagerServiceConnection(QihooAccountManager accountManager) {
        this.manager = accountManager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    	// The binder is only passed along here; ManagerHandler turns it into the remote interface
    	// in attachRemote.
    	manager.handler.obtainMessage(QihooAccountManager.MSG_CONNECTED, service).sendToTarget();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    	manager.handler.obtainMessage(QihooAccountManager.MSG_DISCONNECTED).sendToTarget();
    }
}
