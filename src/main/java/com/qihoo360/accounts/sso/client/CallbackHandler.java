/*
 * Delivers connection outcomes to the caller's ConnectionListener on the looper chosen at
 * construction. The manager posts CALLBACK_CONNECT, CALLBACK_DISCONNECT or CALLBACK_ERROR, and
 * this handler maps each code to one listener method.
 */
package com.qihoo360.accounts.sso.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 连接事件回调Handler
 * <p>在构造时指定的Looper上回调ConnectionListener。</p>
 */
@SuppressLint("HandlerLeak")
class CallbackHandler extends Handler {
    final QihooAccountManager manager;

    CallbackHandler(QihooAccountManager accountManager, Looper looper) {
        super(looper);
        manager = accountManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case QihooAccountManager.CALLBACK_CONNECT:
                // Runs on the caller's looper, not the main looper that drives the manager's
                // internal steps.
                manager.listener.onConnected();
                break;
            case QihooAccountManager.CALLBACK_DISCONNECT:
                manager.listener.onDisconnected();
                break;
            case QihooAccountManager.CALLBACK_ERROR:
                // arg1 carries the manager's numeric error code, for example 20013 when binding
                // fails.
                manager.listener.onConnectError(msg.arg1);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
