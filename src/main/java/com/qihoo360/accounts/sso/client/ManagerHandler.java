/*
 * Runs the manager's connection steps one at a time on the main looper. Each message code maps to
 * exactly one manager method. Together they form the chain MSG_INIT, then MSG_CONNECT,
 * MSG_CONNECTED, MSG_BIND, and finally MSG_RESULT or MSG_ERROR. MSG_DISCONNECTED can interrupt the
 * chain at any point.
 */
package com.qihoo360.accounts.sso.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * 管理器内部事件处理, 仅用于管理器内异步调用.
 * <strong>参数说明</strong><br>
 * <ul>
 *     <li>MSG_CONNECT. 无参数</li>
 *     <li>MSG_CONNECTED. IBinder参数</li>
 *     <li>MSG_DISCONNECTED. 无参数</li>
 *     <li>MSG_INIT. 无参数</li>
 *     <li>MSG_BIND. 无参数</li>
 *     <li>MSG_ERROR. 无参数</li>
 *     <li>MSG_RESULT. 无参数</li>
 * </ul>
 */
@SuppressLint("HandlerLeak")
class ManagerHandler extends Handler {
    final QihooAccountManager manager;

    ManagerHandler(QihooAccountManager accountManager, Looper looper) {
        super(looper);
        manager = accountManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case QihooAccountManager.MSG_CONNECT:
                manager.tryBindService();
                break;
            case QihooAccountManager.MSG_CONNECTED:
                // msg.obj must be the IBinder that ManagerServiceConnection received.
                manager.attachRemote((IBinder) msg.obj);
                break;
            case QihooAccountManager.MSG_DISCONNECTED:
                manager.handleDisconnect();
                break;
            case QihooAccountManager.MSG_INIT:
            	// Verifies packages and then posts MSG_CONNECT, either directly or after
            	// LoadAccountsTask finishes.
            	manager.loadPackages();
                break;
            case QihooAccountManager.MSG_BIND:
                manager.registerCallback();
                break;
            case QihooAccountManager.MSG_ERROR:
                manager.reportBindError();
                break;
            case QihooAccountManager.MSG_RESULT:
                manager.requestConnect();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
