package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.store.b;
import com.qihoo360.accounts.sso.client.a_2;
import com.qihoo360.accounts.sso.client.c;

/**
 * Manager for Sso Login
 * 
 */
public class SsoManager {
    private static final String TAG = "SSOManager";
    private final a_2 listener = new SsoServiceListener(this);
    private c loginClient;
    c detachClient;

    public void init(Context context) {
        // 客户端需要在把平台给的appKey和signKey通过这个借口传给sso客户端
        com.qihoo360.accounts.sso.svc.a_2.a(new b());
        com.qihoo360.accounts.sso.svc.a_2.b("APP_ID_PLACEHOLDER", RegAndLoginActivity.CLIENT_SIGN_KEY,
                RegAndLoginActivity.CLIENT_CRYPT_KEY);
        loginClient = new c(context, listener, context.getMainLooper(), "APP_ID_PLACEHOLDER",
                RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
    }

    public c getLoginClient() {
        return loginClient;
    }

    public void bindClient(Context context, User user, GlobalManager globalManager) {
        try {
            detachClient = new c(context, createListener(user, globalManager), context
                    .getMainLooper(), "APP_ID_PLACEHOLDER", RegAndLoginActivity.CLIENT_SIGN_KEY,
                    RegAndLoginActivity.CLIENT_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private a_2 createListener(User user, GlobalManager globalManager) {
        return new SsoDetachListener(this, user);
    }

}
