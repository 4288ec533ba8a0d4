/*
 * Session-expiry listener that logs out through the GlobalManager singleton, passing false so the
 * last selected tab is kept.
 */
package com.qihoo.yunpan.core.manager;

class LogoutCallback implements SessionExpiryListener {

    final GlobalManager owner;

    LogoutCallback(GlobalManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSessionExpired() {
        GlobalManager.getInstance().logout(GlobalManager.application, false);
    }

}
