/*
 * Keeps the host's account store in step with the accounts reported by the bound account service
 * whenever the event monitor reports a change. Each event carries an action code and an id. The id
 * is matched against the hashCode of the accounts loaded from the service, and the matching
 * account is added to or removed from the host store. A removal with no matching account instead
 * triggers a full resync, which empties the host store and re-adds every account the service
 * currently returns.
 */
package com.qihoo360.accounts.sso.client;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

/** 账号事件响应回调实现 */
class AccountEventHandler implements AccountEventListener {
    /**
     * Shared manager, read on every event for its bound flag, context and loadAccounts; this
     * handler does not own it.
     */
    final QihooAccountManager manager;

    AccountEventHandler(QihooAccountManager accountManager) {
        this.manager = accountManager;
    }

    @Override
    public void onAccountChanged(int action, int accountId) {
        // Events are ignored unless bound and a host account store exists. Exceptions are
        // swallowed so a failing store cannot break the monitor.
        if (manager.bound && ServiceConfig.accountStore != null) {
            try {
                if (action == 1) {
                    QihooAccount account = findAccount(accountId);
                    ServiceConfig.accountStore.addAccount(manager.context, account);
                } else if (action == 2) {
                    QihooAccount account = findAccount(accountId);
                    // A removal whose id matches no loaded account cannot name a single entry to
                    // drop, so the host store is rebuilt from the service's list instead.
                    if (account == null) {
                        syncAccounts();
                    } else {
                        ServiceConfig.accountStore.removeAccount(manager.context, account);
                    }
                } else if (action == 3) {
                    QihooAccount account = findAccount(accountId);
                    ServiceConfig.accountStore.addAccount(manager.context, account);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onOperationCanceled(long requestSn) {
    }

    /**
     * 账号查找，比对账号hashcode
     * @param accountId
     */
    private QihooAccount findAccount(int accountId) {
        // Passing false skips the per-account refresh that getAccounts starts. The call returns
        // null while the service is not attached, and it throws RuntimeException on a remote
        // failure, which onAccountChanged swallows.
        QihooAccount[] accounts = manager.loadAccounts(false);
        if (accounts != null) {
            for (int i = 0; i < accounts.length; i++) {
                // Ids are compared by QihooAccount.hashCode. If two accounts share a hash, the
                // first one in the service's order is returned.
                if (accounts[i].hashCode() == accountId) {
                    return accounts[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Host账号同步, 全量更新
     * <ol>
     * <li>通知删除Host的所有账号</li>
     * <li>通知添加当前所有账号</li>
     * </ol>
     */
    private void syncAccounts() {
        if (ServiceConfig.accountStore != null) {
            // The order matters: every account the host currently holds is removed first, then the
            // service's accounts are added. The host ends up with exactly the service's list, and
            // stale entries cannot survive.
            QihooAccount[] accounts = ServiceConfig.accountStore.getAccounts(manager.context);
            if (accounts != null && accounts.length > 0) {
                for (int i = 0; i < accounts.length; i++) {
                    ServiceConfig.accountStore.removeAccount(manager.context,
                            accounts[i]);
                }
            }
            accounts = manager.loadAccounts(false);
            if (accounts != null && accounts.length > 0) {
                for (int i = 0; i < accounts.length; i++) {
                    ServiceConfig.accountStore.addAccount(manager.context, accounts[i]);
                }
            }
        }
    }
}
