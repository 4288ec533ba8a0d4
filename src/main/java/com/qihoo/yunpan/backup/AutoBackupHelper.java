/*
 * Starts, wakes and stops the single AutoBackupTask thread, with the static backupThread field
 * marking which thread is current.
 */
package com.qihoo.yunpan.backup;

import com.qihoo.yunpan.AppConfig;

public class AutoBackupHelper {
  public static final String TAG = "AutoBackupHelper";
  public static final long INTERVAL = AppConfig.BACKUP_INTERVAL;
  public static Thread backupThread = null;

  public static final void start() {
    if (backupThread == null) {
      backupThread = new Thread(new AutoBackupTask());
      backupThread.start();
    } else {
      backupThread.interrupt();
    }
  }

  public static final void stop() {
    if (backupThread != null) {
      Thread thread = backupThread;
      // Cleared before the interrupt so the task sees it has been released and exits.
      backupThread = null;
      thread.interrupt();
    }
  }
}
