package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.sso.client.a_2;

/**
 * Sso Service Listener
 * 
 */
class SsoServiceListener implements a_2 {
    final SsoManager owner;

    SsoServiceListener(SsoManager owner) {
        this.owner = owner;
    }

    @Override
    public void b() {
        Logger.debug("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void a() {
        Logger.debug("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void a(int arg0) {
        Logger.debug("SSOManager", "onServiceError: " + arg0);
    }
}
