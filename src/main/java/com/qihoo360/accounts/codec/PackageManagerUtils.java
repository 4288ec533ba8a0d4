/*
 * Finds the activities that handle an intent and pins the intent to one of them through
 * setComponent. queryActivities feeds both pinning methods and returns null on failure.
 * setComponentForPackage picks a match from a named package, and setUniqueSystemComponent picks
 * the system app when exactly one of several matches is a system app. Both pinning methods return
 * true whenever at least one activity matched, even if no component was set, so the result only
 * tells whether the intent resolves.
 */
package com.qihoo360.accounts.codec;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class PackageManagerUtils {
    private static final String                TAG= "ACCOUNT.PmUtils";

    /**
     * Counts either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP as system. Any failure, a missing
     * package included, gives false.
     */
    public static final boolean isSystemApp(Context context, String pkgName) {
        boolean isSysApp = false;

        try {
            PackageManager pm = context.getPackageManager();

            if (pm != null) {
                PackageInfo pkgInfo = PackageUtils.getPackageInfo(pm, pkgName, 0);
                if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                    if ( (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        isSysApp = true;
                    } else if ( (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        isSysApp = true;
                    }
                }
            }
        } catch (Throwable t) {
        }

        return isSysApp;
    }

    // query the matched activities of certain intent, return a list of their info
    public static final List<ResolveInfo> queryActivities(Context context, Intent intent, boolean bDefaultOnly) {
        // Stays null when the lookup throws.
        List<ResolveInfo> infos = null;

        try {
            PackageManager pm = context.getPackageManager();
            infos = PackageUtils.queryIntentActivities(pm, intent, bDefaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0);
        } catch (Throwable e) {
            // ignored
        }

        return infos;
    }

    public static final boolean setComponentForPackage(Context context, Intent intent, boolean bDefaultOnly,
            boolean bSysAppOnly, String targetPackageName) {

        // find privilege activities
        List<ResolveInfo> infos = queryActivities(context, intent, bDefaultOnly);
        // An empty or failed query returns false before the intent is touched.
        if (infos == null || infos.size() <= 0) {
            return false;
        }

        // enumerate matched activities
        if (bSysAppOnly) {

            for (ResolveInfo ri : infos) {

                if (ri.activityInfo != null) {
                    String pkgName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;

                    if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {
                        // The first match from targetPackageName wins; a null target never matches
                        // because equals is called on pkgName.
                        if (pkgName.equals(targetPackageName)) {
                            ComponentName cn = new ComponentName(pkgName, className);

                            intent.setComponent(cn);
                            break;
                        }
                    }

                }

            }

        }

        return true;
    }

    public static final boolean setUniqueSystemComponent(Context context, boolean bDefaultOnly, Intent intent) {
        List<ResolveInfo> apps = queryActivities(context, intent, bDefaultOnly);

        if (apps != null && apps.size() > 0) {

            int sysAppCount = 0;
            ComponentName sysApp = null;

            // A lone match is left unset; with several, e.g. two system apps and one user app,
            // sysAppCount reaches 2 and nothing is set either.
            if (apps.size() > 1) { //  more than one app, then filter the system app if available
                try {

                    for (ResolveInfo app : apps) {
                        String pkgName = app.activityInfo.packageName;
                        String clsName = app.activityInfo.name;

                        // isSystemApp swallows its own errors; the outer catch covers a null
                        // activityInfo, which ends the scan early, and a count of exactly one
                        // reached before that still sets the component.
                        if (isSystemApp(context, pkgName)) {
                            sysAppCount++;
                            sysApp = new ComponentName(pkgName, clsName);
                        }

                    }

                } catch (Throwable t) {
                    //  ignore
                }

                if (sysAppCount == 1 && sysApp != null) {
                    intent.setComponent(sysApp);
                }

            }

            return true;
        }

        return false;
    }

}
