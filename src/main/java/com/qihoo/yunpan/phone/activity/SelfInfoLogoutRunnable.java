/*
 * Logs the user out through the global manager, passing true, then finishes the profile activity.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;

class SelfInfoLogoutRunnable implements Runnable {
    final SelfInfoActivity activity;

    SelfInfoLogoutRunnable(SelfInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        GlobalManager.getInstance().logout(activity, true);
        activity.finish();
    }
}
