/*
 * Verifies the cached service packages, reports the verified ones to the auth server, and then
 * asks the manager to connect. MSG_INIT reaches this task through loadPackages.
 */
package com.qihoo360.accounts.sso.client;

import com.qihoo360.accounts.operations.AuthTaskLauncher;

import java.util.List;

/**
 * 加载账号组件.
 * <br>在MSG_INIT消息中启动</br>
 */
class LoadAccountsTask extends BackgroundTask<Void, Void, Void> {
    final QihooAccountManager manager;
    final List services;

    LoadAccountsTask(QihooAccountManager accountManager, List services) {
        super();
        this.manager = accountManager;
        this.services = services;
    }

    @Override
	protected Void doInBackground(Void... params) {
    	// Fills servicesByHash and pendingServices. selectService later reads pendingServices to
    	// choose which service to bind.
    	manager.collectServices(services);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The auth request is sent only when at least one package passed verification. Its reply
        // arrives at AccountLoadListener.
        if (manager.servicesByHash.size() > 0) {
            new AuthTaskLauncher(manager.context, manager.clientInfo,
                    manager.accountLoadListener).startRequest(
                    manager.serializeServices(manager.servicesByHash));
        }
        // 直接请求连接
        manager.handler.obtainMessage(QihooAccountManager.MSG_CONNECT).sendToTarget();
    }
}
