/*
 * Decides whether a media-store change should start an automatic backup. An event first passes a
 * time-window check against the last accepted start. It then needs a Wi-Fi connection, a logged-in
 * user and the user's auto-backup setting before a BackupDelayThread is launched.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;
import android.database.ContentObserver;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;

public class AutoBackupObserver extends ContentObserver {

    private static final String AUTO_BACKUP_TAG = "autobackup";
    private Context context;
    private long lastChangeTime;

    public AutoBackupObserver(Context context) {
        // With no Handler, onChange runs directly on whichever thread delivers the notification or
        // calls dispatchChange.
        super(null);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(System.nanoTime() - lastChangeTime < 5000000) {
            Logger.debug(AUTO_BACKUP_TAG, "Received media change event, but not doing autobackup untill pass 5000 seconds.");
        } else {
            Logger.debug(AUTO_BACKUP_TAG, "Received media change event, trying to start autobackup");
            if (!NetworkMonitor.isWifi(context)) {
                Logger.debug(AUTO_BACKUP_TAG, "Not wifi network, do not backup");
            } else if (!GlobalManager.getInstance().isLoggedIn()) {
                Logger.debug(AUTO_BACKUP_TAG, "Not active user logged in, giving up auto backup");
            } else if (!GlobalManager.getInstance().getSession().taskHelper.isAutoBackupEnabled()) {
                Logger.debug(AUTO_BACKUP_TAG, "Has active user, but user does not turn on auto backup");
            } else {
                new BackupDelayThread(this).start();
                // The window is measured from the last started backup, not the last event, so
                // rejected events never move it forward.
                lastChangeTime = System.nanoTime();
            }
        }
    }
}
