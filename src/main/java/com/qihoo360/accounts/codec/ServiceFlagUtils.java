/*
 * Manages in-use and stop marker files in the app's files directory, and finds the same markers
 * inside another app's data directory from that app's ResolveInfo. The mark methods create a
 * marker holding this package's name, readable by everyone, only if it is absent. The clear
 * methods delete the markers, and clearDatabaseFile deletes a data file next to them. appDataDir
 * and filesDir are cached statically on the first resolveFlagFile call, so later calls reuse the
 * first context's paths.
 */
package com.qihoo360.accounts.codec;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceFlagUtils {

    private static final String  TAG = "ACCOUNT.ServiceFlagUtils";
    /**
     * getFilesDirPath returns this when getFilesDir fails; resolveFlagFile turns it into null on
     * first use, while the other methods build paths under it.
     */
    private static final String  INVALID_PATH = "/invalid_file_path";
    private static String appDataDir = null;
    private static String filesDir = null;

    private static final void createFlagFile(Context context, String flagFileName) {
        String dir = getFilesDirPath(context);
        String flagPath = dir + "/" + flagFileName;

        // An existing marker is kept, so marking again does not rewrite its contents.
        if (!new File(flagPath).exists()) {
            FileOutputStream outStream = null;

            try {
                // other apps read this flag file from their side
                outStream = context.openFileOutput(flagFileName, Context.MODE_PRIVATE);

                outStream.write(context.getApplicationInfo().packageName.getBytes());
                // MODE_PRIVATE creates the file owner-only; setReadable(true, false) then grants
                // read permission to all users.
                context.getFileStreamPath(flagFileName).setReadable(true, false);
            } catch (Throwable e) {
                //ignored
            }

            // Closed outside the try, so a failed write still releases the stream.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Throwable t) {
                    //ignored
                }
            }
        }

    }

    private static final File resolveFlagFile(Context context, ResolveInfo ri, String flagName) {
        if (null == appDataDir) {
            appDataDir = context.getApplicationInfo().dataDir;
        }

        if (null == filesDir) {
            filesDir = getFilesDirPath(context);

            if (filesDir.equals(INVALID_PATH)) {
                return null;
            }
        }

        // map our files dir onto the service app's data dir
        String flagPath = filesDir.replace(appDataDir, ri.serviceInfo.applicationInfo.dataDir) + "/" + flagName;

        return new File(flagPath);

    }

    public static final void markInUse(Context context) {
        createFlagFile(context, "qihoo360_accounts_inuse.ini");
    }

    public static final void markStopped(Context context) {
        createFlagFile(context, "qihoo360_accounts_stop.ini");
    }

    public static final void clearInUse(Context context) {
        String dir = getFilesDirPath(context);
        new File(dir + "/" + "qihoo360_accounts_inuse.ini").delete();
    }

    public static final void clearStopped(Context context) {
        String dir = getFilesDirPath(context);
        new File(dir + "/" + "qihoo360_accounts_stop.ini").delete();
    }

    public static final void clearDatabaseFile(Context context) {
        String dir = getFilesDirPath(context);
        new File(dir + "/" + "qihoo360_accounts_db.dat").delete();
    }

    public static final File getInUseFile(Context context, ResolveInfo ri) {
        return resolveFlagFile(context, ri, "qihoo360_accounts_inuse.ini");
    }

    public static final File getServiceStopFile(Context context, ResolveInfo ri) {
        return resolveFlagFile(context, ri, "qihoo360_accounts_stop.ini");
    }

    public static final File getStopFile(Context context) {
        String dir = getFilesDirPath(context);
        return new File(dir + "/" + "qihoo360_accounts_stop.ini");
    }

    public static final String getFilesDirPath(Context context) {
        String path = INVALID_PATH;
        try {
            path = context.getFilesDir().getPath();
        } catch (Throwable t) {
            //ignored
        }
        return path;
    }
}
