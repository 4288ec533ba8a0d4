package com.qihoo360.mobilesafe.businesscard.ui.env;

/**
 * Developer switches of the backup module.
 */
public class DevEnv {

    /**
     * Logs the backup and recover steps when set (MSBackup.openLog).
     */
    public static boolean bBackupDebug = false;
}
