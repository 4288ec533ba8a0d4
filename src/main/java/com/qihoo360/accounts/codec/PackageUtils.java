/*
 * Wraps PackageManager lookups. It reads an installed package's version code and version name with
 * fallbacks, so callers never have to handle NameNotFoundException themselves. The three
 * pass-through methods route every package query through this one class.
 */
package com.qihoo360.accounts.codec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/** PackageManager calls in one place. */
public class PackageUtils {
    /**
     * Unlike the version helpers, this passes NameNotFoundException on to the caller.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }

    public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
        return pm.queryIntentActivities(intent, flags);
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
        return pm.getInstalledPackages(flags);
    }

    private static final String TAG = "ACCOUNT.PackageUtils";

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = 0;

        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 ask only for the basic PackageInfo, which already includes the version
            // fields.
            PackageInfo info = PackageUtils.getPackageInfo(pm, pkgName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }

        return versionCode;
    }

    /**
     * Falls back to "1.0.0" if the package is missing; a null versionName becomes the version code
     * as text, e.g. "42", or "1.0.0" when the code is 0.
     */
    public static String getVersionName(Context context, String pkgName) {
        String versionName = "1.0.0";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = PackageUtils.getPackageInfo(pm, pkgName, 0);
            // The name is taken first and may be null; the checks below replace a null.
            versionName = info.versionName;

            int vc = info.versionCode;
            // For example, versionName null with versionCode 42 gives "42"; null with code 0 gives
            // "1.0.0"; "2.3" is kept as it is.
            if (versionName == null) {
                if (vc != 0) {
                    versionName = String.valueOf(vc);
                } else {
                    versionName = "1.0.0";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0";
        }

        return versionName;
    }
}
