/*
 * Delayed step that opens the login screen for a result when MainProxyActivity starts for a
 * link-share login.
 */
package com.qihoo.yunpan.phone;

class LinkShareLoginLauncher implements Runnable {

    final MainProxyActivity activity;

    LinkShareLoginLauncher(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegAndLoginActivity.launchLogin(this.activity, null);
    }
}
