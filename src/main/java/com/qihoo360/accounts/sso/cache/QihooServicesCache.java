/*
 * Specializes the service cache for one intent action, turning each matching service into a
 * ServiceDesc. A service qualifies only if its meta-data holds a version string of the form "m-n"
 * that passes the checks below. If its package info can be read, it must also have no stop-flag
 * file. Install time, APK modification time and in-use time are gathered on a best-effort basis
 * and default to 0.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.accounts.codec.PackageUtils;
import com.qihoo360.accounts.codec.ServiceFlagUtils;

import java.io.File;

public class QihooServicesCache extends RegisteredServicesCache<ServiceDesc> {
	
	private static final String TAG = "ACCOUNT.QihooServicesCache";

	@Override
	public ServiceDesc parseServiceInfo(PackageManager pm, ResolveInfo resolveInfo,
			String packageName) {
		return parseServiceDesc(pm, resolveInfo, packageName);
	}

    public QihooServicesCache(Context context) {
        // The superclass constructor calls refresh at once, so parseServiceDesc runs during
        // construction. It reads only the superclass context field, which is assigned before
        // refresh runs.
        super(context, "com.qihoo360.accounts.action.START_SERVICE");
    }
    
	@SuppressWarnings("deprecation")
	public ServiceDesc parseServiceDesc(final PackageManager pm, final ResolveInfo resolveInfo, final String packageName) {
        
		String verStr = null;
		
        try {
        	// If metaData is null, the exception is caught; if the key is absent, the result is
        	// null. In both cases verStr stays null and the method returns null at the end.
        	verStr = resolveInfo.serviceInfo.metaData.getString("com.qihoo360.accounts.service.VERSION");
        } catch (Throwable e) {
        }

		if (!TextUtils.isEmpty(verStr)) {
			// Exactly two dash-separated parts are required. "3-1" gives m=3 and n=1, while "3" or
			// "3-1-2" is rejected.
			String[] versions = verStr.split("-");
			if (versions == null || versions.length != 2){
				return null;
			}
			
			int version_m, version_n;
			
			try{
				version_m = Integer.valueOf(versions[0]);
				version_n = Integer.valueOf(versions[1]);
				
				if (version_m == 0 || version_n == 0) return null;
				
				// Combined with the zero check, only m of at least 1 and n equal to 1 pass. For
				// example, "2-1" passes, but "2-2", "2-0" and "0-1" fail. Non-numeric parts throw
				// and are rejected.
				if (version_m < 1 || version_n > 1){
					return null;
				}
			} catch (Throwable e) {
				return null;
			}
			
			long installTime = 0;
			PackageInfo packageInfo = null;
			try {
				packageInfo = PackageUtils.getPackageInfo(pm, packageName, 0);
				// firstInstallTime is read only on API 9 and above; on older platforms installTime
				// stays 0.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
					installTime = getFirstInstallTime(packageInfo);
				}
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Throwable t) {
			}
			
			// Cancel using by stop flag
			if (packageInfo != null) {
				// This check runs only when the package info lookup succeeded.
				File ssFlag = ServiceFlagUtils.getServiceStopFile(context, resolveInfo);
				if (ssFlag != null && ssFlag.exists()){
					return null;
				}
			}

			long in_use_time = 0;
			long modify_time = 0;
			if (packageInfo != null) {
				try {
					// This is the last-modified time of the in-use flag file. File.lastModified
					// returns 0 when the file is missing, and any exception also leaves the value
					// at 0.
					in_use_time = ServiceFlagUtils.getInUseFile(context, resolveInfo).lastModified();
				} catch (Throwable t) {
				}
				try {
					ApplicationInfo app = resolveInfo.serviceInfo.applicationInfo;
					File apkFile = new File(app.sourceDir);
					modify_time = apkFile.lastModified();
				} catch (Throwable t) {
				}
			}
			
			// The in-use time is passed as the ServiceDesc createTime.
			return new ServiceDesc(packageName, version_m, version_n, installTime, modify_time, in_use_time);
        }
		return null;
    }
	
	private static final long getFirstInstallTime(PackageInfo packageInfo){
		if(packageInfo != null){
			try {
				// The field is read by reflection. A missing field or a non-Long value yields 0.
				Object obj = packageInfo.getClass().getField("firstInstallTime").get(packageInfo);
				return (obj instanceof Long) ? (Long) obj : 0L;
			} catch (Exception e) {}
		}
		return 0;
	}
	
}
