/*
 * Delayed auto-login step that continues into the main flow with the existing session and no new
 * user.
 */
package com.qihoo.yunpan.phone;

class AutoLoginTask implements Runnable {

    final MainProxyActivity activity;

    AutoLoginTask(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleUser(null);
    }
}
