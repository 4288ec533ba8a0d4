/*
 * Logs connection, disconnection and error events for the main login client under the "SSOManager"
 * tag. SsoManager passes it in when building that client.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.sso.client.ConnectionListener;

/**
 * Sso Service Listener
 * 
 */
class SsoServiceListener implements ConnectionListener {
    final SsoManager owner;

    SsoServiceListener(SsoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        Logger.debug("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void onDisconnected() {
        Logger.debug("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void onConnectError(int errorCode) {
        // The error code is only logged, with no retry or state change.
        Logger.debug("SSOManager", "onServiceError: " + errorCode);
    }
}
