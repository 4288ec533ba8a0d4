/*
 * Tracks the SSO client's connection state in RegAndLoginActivity and reconnects after a
 * disconnect while the retry budget lasts.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

class SsoServiceCallback implements com.qihoo360.accounts.sso.client.ConnectionListener {

    final RegAndLoginActivity activity;

    SsoServiceCallback(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectError(int error) {
        Logger.debug("RegAndLoginActivity", "onServiceError");
        this.activity.ssoConnected = false;
    }

    @Override
    public void onDisconnected() {
        Logger.debug("RegAndLoginActivity", "onServiceDisconnected");
        this.activity.ssoConnected = false;
        // Decrements before checking: starting from 3, the first three disconnects reconnect, and
        // the fourth (count -1) stops.
        activity.ssoRestartCount--;
        if (activity.ssoRestartCount >= 0) {
            Logger.debug("RegAndLoginActivity", "mAmRestart: " + this.activity.ssoRestartCount);
            this.activity.ssoClient.reconnect();
        }
    }

    @Override
    public void onConnected() {
        this.activity.ssoConnected = true;
        Logger.debug("RegAndLoginActivity", "onServiceConnected!!");

    }
}
