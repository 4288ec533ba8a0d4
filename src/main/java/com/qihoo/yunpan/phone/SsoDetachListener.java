/*
 * Removes a user's account from the SSO service once the detach client connects.
 * SsoManager.onLogout creates that client with this listener. onConnected builds a QihooAccount
 * from the user's username and the user-center qid, secret and ticket, then asks
 * owner.detachClient to remove it and logs the outcome. The other callbacks only log.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.client.ConnectionListener;

/**
 * Sso Detach Listener
 * 
 */
class SsoDetachListener implements ConnectionListener {
    final SsoManager owner;
    final User user;

    SsoDetachListener(SsoManager owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onConnectError(int errorCode) {
        Logger.debug("w.w", "onServiceError=" + errorCode);
    }

    @Override
    public void onDisconnected() {
        Logger.debug("w.w", "onServiceDisconnected");
    }

    @Override
    public void onConnected() {
        Logger.debug("w.w", "onServiceConnected");
        // Any failure here is printed and swallowed, including a user with a null userCenterUser,
        // so logout never sees it.
        try {
            if (owner.detachClient != null) {
                QihooAccount account = new QihooAccount(user.username, user.userCenterUser.qid,
                        user.userCenterUser.secret, user.userCenterUser.ticket, false, null);
                Logger.debug("w.w", "detachAccount=" + owner.detachClient.removeAccount(account));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
