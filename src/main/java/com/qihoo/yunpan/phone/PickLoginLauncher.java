/*
 * Delayed step that opens the login screen for a result when MainProxyActivity starts for
 * ACTION_PICK_LOGIN.
 */
package com.qihoo.yunpan.phone;

class PickLoginLauncher implements Runnable {

    final MainProxyActivity activity;

    PickLoginLauncher(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegAndLoginActivity.launchLogin(this.activity, null);
    }
}
