/*
 * Receives the auth server's reply to the service list sent by LoadAccountsTask. It keeps each
 * verified local service that the reply does not mark as excluded and saves those through
 * AuthStore. A null list or an error leaves the saved state untouched.
 */
package com.qihoo360.accounts.sso.client;

import com.qihoo360.accounts.operations.ResultCallback;
import com.qihoo360.accounts.api.response.ItemEntry;
import com.qihoo360.accounts.sso.cache.AuthStore;
import com.qihoo360.accounts.sso.cache.ServiceDesc;
import com.qihoo360.accounts.sso.cache.RegisteredService;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权加载服务回调接口.
 */

class AccountLoadListener implements ResultCallback {
    final QihooAccountManager manager;

    AccountLoadListener(QihooAccountManager accountManager) {
        this.manager = accountManager;
    }

    /**
     * 保存未被远程列表排除的服务
     * @param list
     */
    @Override
    public void onResult(List<ItemEntry> list) {
        if (list != null) {
            // Filtering starts from servicesByHash, the services whose signature passed in
            // collectServices. An entry that has no matching id in the reply is kept.
            ArrayList<RegisteredService<ServiceDesc>> result = manager.excludeServices(manager.servicesByHash, list);
            AuthStore.save(manager.context, result);
        }
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage) {
    }
}
