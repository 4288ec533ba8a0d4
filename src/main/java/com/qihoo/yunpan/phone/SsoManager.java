/*
 * Configures the SSO account store and auth keys, then creates a login client that reports to
 * SsoServiceListener on the main looper. init must run before getLoginClient returns anything but
 * null. On logout, a separate detach client is created, and its SsoDetachListener removes the
 * user's account once that client connects.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.store.LocalAccountStore;
import com.qihoo360.accounts.sso.client.ConnectionListener;
import com.qihoo360.accounts.sso.client.QihooAccountManager;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

/**
 * Manager for Sso Login
 * 
 */
public class SsoManager {
    private static final String TAG = "SSOManager";
    private final ConnectionListener listener = new SsoServiceListener(this);
    private QihooAccountManager loginClient;
    QihooAccountManager detachClient;

    public void init(Context context) {
        // 客户端需要在把平台给的appKey和signKey通过这个借口传给sso客户端
        ServiceConfig.setAccountStore(new LocalAccountStore());
        // The account store and keys are set globally before either QihooAccountManager is built,
        // so each client is created after that configuration.
        ServiceConfig.storeAuthKeys("APP_ID_PLACEHOLDER", RegAndLoginActivity.CLIENT_SIGN_KEY,
                RegAndLoginActivity.CLIENT_CRYPT_KEY);
        loginClient = new QihooAccountManager(context, listener, context.getMainLooper(), "APP_ID_PLACEHOLDER",
                RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
    }

    /**
     * Returns null until init has run.
     */
    public QihooAccountManager getLoginClient() {
        return loginClient;
    }

    public void onLogout(Context context, User user, GlobalManager globalManager) {
        try {
            // Each logout replaces detachClient. If construction throws, the error is printed and
            // the previous client stays in place.
            detachClient = new QihooAccountManager(context, createListener(user, globalManager), context
                    .getMainLooper(), "APP_ID_PLACEHOLDER", RegAndLoginActivity.CLIENT_SIGN_KEY,
                    RegAndLoginActivity.CLIENT_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ConnectionListener createListener(User user, GlobalManager globalManager) {
        return new SsoDetachListener(this, user);
    }

}
