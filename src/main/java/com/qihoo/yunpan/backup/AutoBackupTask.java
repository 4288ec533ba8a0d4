/*
 * Loops while the thread is not interrupted and the user is logged in; each pass refreshes network
 * state, asks the media loader to check auto backup, then sleeps for INTERVAL.
 */
package com.qihoo.yunpan.backup;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;

final class AutoBackupTask implements Runnable {

  @Override
  public void run() {
    while (!Thread.currentThread().isInterrupted()
        && GlobalManager.getInstance().isLoggedIn()) {
      Logger.debug(AutoBackupHelper.TAG, "begin to check auto backup");
      GlobalManager.getInstance().onNetworkChanged(false);
      GlobalManager.getInstance().getMediaLoader().checkAutoBackup();
      try {
        long beginTime = System.currentTimeMillis();
        // 扫描间隔时间
        Thread.sleep(AutoBackupHelper.INTERVAL);
        long endTime = System.currentTimeMillis();
        Logger.debug(AutoBackupHelper.TAG, "sleep time " + (endTime - beginTime));
      } catch (InterruptedException e) {
        e.printStackTrace();
        // start() interrupts only to check again at once; a stop() has let go of this thread.
        if (AutoBackupHelper.backupThread != Thread.currentThread()) {
          break;
        }
      }
    }
    // Clears the field only while it still points here, so an exiting thread never erases a newer
    // one started after stop().
    if (AutoBackupHelper.backupThread == Thread.currentThread()) {
      AutoBackupHelper.backupThread = null;
    }
  }
}
