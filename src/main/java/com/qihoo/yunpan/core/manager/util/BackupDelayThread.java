/*
 * Waits 5000 ms on its own thread and then calls GlobalManager.onNetworkChanged(false); any
 * Throwable, including an interrupt during the sleep, is printed and the call is skipped.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.GlobalManager;

class BackupDelayThread extends Thread {

    final AutoBackupObserver owner;

    BackupDelayThread(AutoBackupObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            GlobalManager.getInstance().onNetworkChanged(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
