/*
 * Wraps PackageManager and ActivityManager queries for the launcher and turns failures into
 * neutral values (null, 0 or an empty string) instead of exceptions. Callers read these values as
 * nothing found, so a failed lookup makes a target look not running, unsigned or without a
 * matching service.
 */
package com.qihoo.alliance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.qihoo.alliance.internal.ResponseCodec;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
	
	/**
	 * Returns null on failure; callers then treat every process as not running.
	 */
	public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			return manager.getRunningAppProcesses();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static List<ActivityManager.RunningServiceInfo> getRunningServices(Context context, int maxNum) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			return manager.getRunningServices(maxNum);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Scans up to 300 running services and keeps the class names containing "qihoo"; returns null
	 * if the query or the loop throws.
	 */
	public static List<String> getQihooServiceNames(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(300);
			List<String> services = new ArrayList<String>();
		    for(ActivityManager.RunningServiceInfo info : infos) {
		    	String service = info.service.getClassName();
		    	if(!TextUtils.isEmpty(service) && service.contains("qihoo")) {
		    		services.add(service);
		    	}
		    }
		    return services;
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * 获取程序版本号
	 * @param context
	 * @return int : version's code
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when this app's package info cannot be read.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取程序版本名
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Stays an empty string only when the lookup throws; a package that declares no version
		// name yields null.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Concatenates the form ResponseCodec.toHex gives each signing certificate, in the order
	 * PackageManager returns them, so a package with two signatures yields one longer string. Any
	 * failure, including an unknown package, returns the empty string.
	 */
	public static String getSignatures(Context context, String packageName) {
		String str = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
							packageName, PackageManager.GET_SIGNATURES);
			
			StringBuilder builder = new StringBuilder("");
			for (int i = 0; i < packageInfo.signatures.length; i++) {
				builder.append(ResponseCodec.toHex(packageInfo.signatures[i]
						.toByteArray()));
			}
			return builder.toString();
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * Returns the first declared service of the package whose class name equals or contains
	 * originServiceName. For example, "PushService" matches "com.example.core.PushService".
	 * Returns an empty string when the package or a matching service is not found.
	 */
	public static String findServiceName(Context context, String packageName, String originServiceName) {
		String serviceName = "";
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SERVICES);

			if (null != pi && pi.services != null && pi.services.length > 0) {
				for (ServiceInfo ci : pi.services)
					if (ci.name.equals(originServiceName) || ci.name.contains(originServiceName)) {
						serviceName = ci.name;
						AllianceLog.debug("QihooAllianceSDK", " check " + serviceName);
						break;
					}
			}
		} catch (Exception e) {
		}
		
		return serviceName;
	}
}
