/*
 * Wakes partner apps' background services and reports which ones were started. Each target from an
 * AwakeConfig passes a series of checks: its package must be installed, its signature must be
 * accepted, and its process must not already be running. It is then started through a per-package
 * action intent, or through a named service component as a fallback. An AppInfo describing the
 * caller rides along in the intent under EXTRA_SOURCE_INFO, and getSourceInfo reads it back on the
 * receiving side. The delayed entry points post runnables on a Handler, and the query entry points
 * hand work to a ServiceQueryTask. Both report through a ResultCallback.
 */
package com.qihoo.alliance;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.alliance.internal.ServiceQueryTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllianceLauncher {

	private static final String LOG_TAG = "QihooAllianceSDK";

	/**
	 * Appended to a target's package name to form the action that the partner's service is
	 * expected to handle.
	 */
	public static final String SERVICE_ACTION_SUFFIX = ".QihooAlliance";

	/**
	 * Key used both when attaching the caller's AppInfo in the awake methods and when reading it
	 * in getSourceInfo, so the two must stay the same.
	 */
	public static final String EXTRA_SOURCE_INFO = "source_info";

	private static final int SDK_VERSION_CODE = 1;

	/**
	 * Sent to partners as AppInfo.qSDKVersion. The numeric SDK_VERSION_CODE is only exposed
	 * through getSdkVersionCode.
	 */
	private static final String SDK_VERSION_NAME = "3.0";

	private static final String QIHOO_KEYWORD = "qihoo";
	private static final String QIHU_KEYWORD = "qihu";

    /**
     * Accepted values for the string returned by SystemUtils.getSignatures. verifySignature needs
     * an exact, case-sensitive match against one entry.
     */
    private static final String[] SIGNATURES = new String[] {
            "dc6dbd6e49682a57a8b82889043b93a8",
            "2731710b7b726b51ab58e8ccbcfeb586",
            "3bd87d5c8d98f7d711eff0d82d8fe7b9",
            "1d4dcf3a79293e05fa9744444263d048",
            "ca45263bc938da16ef1b069c95e61ba2",
            "85b6bfbb179f2467bd5e5e53577d8b15",
            "3093dc0f7ce2079d807d78a798231e9b",
            "d604b1d4b24fcc40f97d825bead8e705",
            
            "a256bf8b93f8d55052137b3b7001e7ab",
            "11146d3626e64dab800a6a0ae57e4ec0",
            "5b252a142a450b34bd3253acb51882bd",
            "e396b2dba110cbc9bcb95c190804ceca",
            "87294a99dcfed1f5a0fb21e14d443be8",
            
            "1c472e2c04b3ac7e2a48b7e79d924c9d",
            "78995802994ef9567239f94e79d0176c",
            "6c86f41fd184f0cd198df3668ff8abc7",
            
            "f6190e1d3ab9ec17ef5cb8768f503f4e",
            
            "4a81fe8603beb3e263998630865f037e"
    };

	/**
	 * Queries for this app's own package name on a background ServiceQueryTask;
	 * ContextResultHandler consumes the answer. An empty package name or any thrown exception does
	 * nothing and never reaches the callback.
	 */
	public static void launchAllServices(Context context, ResultCallback callback) {
		try {
			String packageName = context.getPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				ServiceQueryTask task = new ServiceQueryTask();
				task.execute(packageName);
				task.setResultListener(new ContextResultHandler(context, callback));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same as launchAllServices, but queries for the given package and routes the answer to
	 * ServiceResultHandler. A null or empty name is ignored silently.
	 */
	public static void launchServiceForPackage(Context context, String packageName, ResultCallback callback) {
		try {
			if (!TextUtils.isEmpty(packageName)) {
				ServiceQueryTask task = new ServiceQueryTask();
				task.execute(packageName);
				task.setResultListener(new ServiceResultHandler(context, callback));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 拉起合作SDK的方法，带有延时
	 * 
	 * @param context
	 *            上下文
	 * @param delay
	 *            延时时间，单位为毫秒
	 * @param callback
	 *            拉起结果回调
	 */
	public static void awakeServicesDelayed(Context context, long delay, ResultCallback callback) {
		try {
			// The start time is captured now, before the delay, and handed to AwakeRunnable along
			// with the application context, so that posting does not hold onto an Activity.
			long startTime = System.currentTimeMillis();

			AllianceLog.debug(LOG_TAG, "awakeServicesdelay" + startTime);
			Context appContext = context.getApplicationContext();
			// new Handler() binds to the calling thread's Looper. Here a thread without one
			// throws, and the catch below swallows it.
			Handler handler = new Handler();
			handler.postDelayed(new AwakeRunnable(startTime, appContext, callback), delay);
		} catch (Exception e) {
		}
	}

	/**
	 * 只拉起指定应用，带有延时
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            指定的应用包名
	 * @param delay
	 *            延时时间（毫秒）
	 * @param callback
	 *            拉起结果回调
	 */
	public static void awakeServiceDelayed(Context context, String packageName, long delay, ResultCallback callback) {
		// Unlike awakeServicesDelayed there is no try block, so a null context or calling from a
		// thread without a Looper throws to the caller.
		Context appContext = context.getApplicationContext();
		Handler handler = new Handler();
		handler.postDelayed(new ServiceAwakeRunnable(packageName, appContext, callback), delay);
	}

	/**
	 * 解析源应用的从Intent中解析源应用的版本信息
	 * @param intent
	 * @return 未找到时返回null
	 */
	public static AppInfo getSourceInfo(Intent intent) {
		if(intent != null) {
			try {
				// Any failure while unparcelling, such as an extra of a different type, is caught
				// and leads to null.
				AppInfo info = intent.getParcelableExtra(EXTRA_SOURCE_INFO);
				if(info != null) {
					return info;
				}
			} catch(Exception e) {
			}
		}
		
		return null;
	}

	/**
	 * Runs one pass over config.targets in list order. Each target that passes the checks is
	 * started either by action intent or by the first service name that starts. A config.limit
	 * above zero stops the pass after that many starts; zero or less means no limit. For example,
	 * with limit 2 and eligible targets A, B and C, only A and B are started. The callback
	 * receives null when nothing was started, and it is skipped entirely when an exception escapes
	 * the loop.
	 */
	static void awakeServices(Context context, AwakeConfig config, ResultCallback callback) {
		if (context != null && config != null) {
			try {
				Context appContext = context.getApplicationContext();
				List<ActivityManager.RunningAppProcessInfo> runnings = SystemUtils
						.getRunningProcesses(appContext);
				List<AllianceTarget> targets = config.targets;
				AwakeResult result = null;
				int launchedCount = 0;
				if (targets != null && targets.size() > 0) {
					Iterator<AllianceTarget> it = targets.iterator();
					while (it.hasNext()) {
						AllianceTarget t = it.next();
						String packageName = t.packageName;
						if (!TextUtils.isEmpty(packageName)) {
							Intent intent = null;
							// The checks short-circuit in this order, so the signature is only
							// read for installed packages. Running processes are matched on
							// t.processName, not on the package name.
							if (isPackageInstalled(appContext, packageName) && verifySignature(appContext, packageName)
									&& !isProcessRunning(runnings, t.processName)) {
								if (hasRequiredSdk(t, appContext)) {
									// Targets whose installed versionCode meets t.sdkVersion get
									// the action intent, restricted to their package by
									// setPackage.
									String action = packageName + SERVICE_ACTION_SUFFIX;
									intent = new Intent(action);
									intent.setPackage(packageName);
									AllianceLog.debug("QihooAllianceSDK", "start Service: " + action);
									AppInfo mineInfo = buildAppInfo(appContext);
									if (mineInfo != null) {
										intent.putExtra(EXTRA_SOURCE_INFO, mineInfo);
									}
									try {
										appContext.startService(intent);
									} catch (Exception e) {
										// Clearing the intent keeps a failed start from being
										// counted below.
										intent = null;
									}
								} else {
									// Fallback for older targets. Each listed name is resolved
									// through SystemUtils.findServiceName, and the loop stops at
									// the first one that starts without throwing.
									if (t.serviceNames != null && t.serviceNames.length > 0) {
										for (String serviceName : t.serviceNames) {
											String realServiceName = SystemUtils.findServiceName(appContext, t.packageName, serviceName);
											if (!TextUtils.isEmpty(realServiceName)) {
												intent = new Intent();
												intent.setComponent(new ComponentName(t.packageName,
														realServiceName));
												AllianceLog.debug("QihooAllianceSDK", "start Service: "
														+ realServiceName);
												try {
													appContext.startService(intent);
													break;
												} catch (Exception e) {
													// try the next service name
												}
											}
										}
									} 
								}
								
							} 
							
							if(intent != null) {
								// buildAppInfoFor never returns null, so result is created on the
								// first counted start. That is why the callback sees null only
								// when nothing was started.
								AppInfo appInfo = buildAppInfoFor(t, context);
								if (appInfo != null) {
									if (result == null) {
										result = new AwakeResult();
									}
									result.appInfos.add(appInfo);
								}
								launchedCount ++;
							}
						}
						// This check also runs after skipped targets, which is harmless because
						// launchedCount has not changed.
						if (config.limit > 0 && launchedCount >= config.limit) {
							break;
						}
					}
				}
				if (callback != null) {
					callback.onResult(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works in two passes. The first starts only targets that satisfy hasRequiredSdk, using the
	 * action intent. The second runs only when config.limit is above zero and not yet reached. It
	 * tries the remaining targets by service name, including targets whose first-pass start threw.
	 * Example: with limit 3 and targets A and B with the SDK and C and D without, A and B start
	 * first, then C, and D is never tried.
	 */
	static void awakeServicesSequential(final Context context, final AwakeConfig config,
			final ResultCallback callback) {
		if (context != null && config != null) {
			try {
				Context appContext = context.getApplicationContext();
				List<AllianceTarget> launched = new ArrayList<AllianceTarget>();
				List<ActivityManager.RunningAppProcessInfo> runnings = SystemUtils
						.getRunningProcesses(appContext);
				List<AllianceTarget> targets = config.targets;
				AwakeResult result = null;
				int launchedCount = 0;
				if (targets != null && targets.size() > 0) {
					Iterator<AllianceTarget> it = targets.iterator();
					while (it.hasNext()) {
						AllianceTarget t = it.next();
						String packageName = t.packageName;
						if (!TextUtils.isEmpty(packageName)) {
							if (isPackageInstalled(appContext, packageName) && hasRequiredSdk(t, appContext)
									&& verifySignature(appContext, packageName) && !isProcessRunning(runnings, t.processName)) {
								// Start Target service
								String action = packageName + SERVICE_ACTION_SUFFIX;
								Intent intent = new Intent(action);
								intent.setPackage(packageName);
								AppInfo info = buildAppInfo(appContext);
								if (info != null) {
									intent.putExtra(EXTRA_SOURCE_INFO, info);
								}
								AllianceLog.debug("QihooAllianceSDK", "start Service: " + action);
								try {
									appContext.startService(intent);
								} catch (Exception e) {
									// A failed start skips both the counting and the launched
									// list, so the target stays eligible for the second pass.
									continue;
								}
								launched.add(t);
								AppInfo appInfo = buildAppInfoFor(t, context);
								launchedCount ++;

								if (appInfo != null) {
									if (result == null) {
										result = new AwakeResult();
									}
									result.appInfos.add(appInfo);
								}
							}
						}
						if (config.limit > 0 && launchedCount >= config.limit) {
							break;
						}
					}
					
					// Start Other services
					if(config.limit > 0 && launchedCount < config.limit) {
						for(AllianceTarget t : targets) {
							// Membership uses AllianceTarget.equals, so targets that compare equal
							// are treated as already launched.
							if (launched.contains(t)) {
								continue;
							}
							Intent intent = null;
							String packageName = t.packageName;
							if (!TextUtils.isEmpty(packageName)) {
								if (isPackageInstalled(appContext, packageName) && verifySignature(appContext, packageName)
										&& !isProcessRunning(runnings, t.processName)) {
									// Unlike awakeServices, only the first name that resolves is
									// tried. If its start throws, the target is skipped without
									// trying the later names.
									if (t.serviceNames != null && t.serviceNames.length > 0) {
										for (String serviceName : t.serviceNames) {
											String realServiceName = SystemUtils.findServiceName(appContext, t.packageName, serviceName);
											if (!TextUtils.isEmpty(realServiceName)) {
												intent = new Intent();
												intent.setComponent(new ComponentName(t.packageName,
														realServiceName));
												break;
											}
										}
									} 
								}
								
								if(intent != null) {
									try {
										appContext.startService(intent);
										AppInfo appInfo = buildAppInfoFor(t, context);
										if (appInfo != null) {
											if (result == null) {
												result = new AwakeResult();
											}
											result.appInfos.add(appInfo);
										}
										launchedCount ++;
									} catch (Exception e) {
										
									}
								}
							}
							if (config.limit > 0 && launchedCount >= config.limit) {
								break;
							}
						}
					}
				}
				if (callback != null) {
					callback.onResult(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flags of 0 fetch only basic package data. NameNotFoundException is the only signal used for
	 * "not installed".
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			AllianceLog.debug(LOG_TAG, "app " + packageName + " uninstall!");
			return false;
		} else {
			AllianceLog.debug(LOG_TAG, "app " + packageName + " install!");
			return true;
		}
	}

	public static boolean isAppRunning(Context context, String packageName) {
		try {
			List<ActivityManager.RunningAppProcessInfo> runnings = SystemUtils
					.getRunningProcesses(context);
			if (runnings != null && runnings.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo ra : runnings) {
					// Entries named "system" or containing "com.android" are skipped before
					// comparison, so packages with such names are never reported as running.
					if (ra.processName.equals("system") || ra.processName.contains("com.android")) {
						continue;
					}
					if (ra.processName.equals(packageName)) {
						AllianceLog.debug(LOG_TAG, "app running!");
						return true;
					}
				}
			}
		} catch (Exception e) {
			AllianceLog.error(LOG_TAG, e.toString());
			return false;
		}
		AllianceLog.debug(LOG_TAG, "app not running!");
		return false;
	}

	/**
	 * Same scan as isAppRunning, but against an already-fetched list and a process name. A null
	 * processName never matches, so such targets count as not running.
	 */
	private static boolean isProcessRunning(List<ActivityManager.RunningAppProcessInfo> runnings, String processName) {
		try {
			if (runnings != null && runnings.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo ra : runnings) {
					if (ra.processName.equals("system") || ra.processName.contains("com.android")) {
						continue;
					}

					if (ra.processName.equals(processName)) {
						AllianceLog.debug(LOG_TAG, "app " + processName + " running!");
						return true;
					}
				}
			}
		} catch (Exception e) {
			AllianceLog.error(LOG_TAG, e.toString());
			return false;
		}
		AllianceLog.debug(LOG_TAG, "app " + processName + " not running!");
		return false;
	}

	/**
	 * Compares the target's required sdkVersion with the installed app's versionCode. For example,
	 * a requirement of 100 with versionCode 120 passes, while a versionCode of 90 fails. Any
	 * exception, including a missing package, yields true.
	 */
	private static boolean hasRequiredSdk(AllianceTarget target, Context context) {
		int currentCode = 0;
		boolean rs = true;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(target.packageName,
					0);
			currentCode = packageInfo.versionCode;

			if (target.sdkVersion <= currentCode) {// 当没有sdk版本信息时,默认有该sdk
				AllianceLog.debug("QihooAllianceSDK", target.packageName + " has SDK " + " >" + target.sdkVersion + " currentSDK " + currentCode);
				rs = true;
			} else {
				AllianceLog.debug("QihooAllianceSDK", target.packageName + " with no SDK" + " < "
						+ target.sdkVersion + " currentSDK " + currentCode);
				rs = false;
			}

		} catch (Exception e) {
			rs = true;
		}
		return rs;
	}

	/**
	 * If the package has a readable signature string, only an exact match in SIGNATURES is
	 * accepted, with no name fallback. Only when the signature string is empty does a package name
	 * containing either keyword pass instead.
	 */
	private static boolean verifySignature(Context context, String packageName) {
		String signagures = SystemUtils.getSignatures(context, packageName);
		if (!TextUtils.isEmpty(signagures)) {
			for (int i = 0; i < SIGNATURES.length; i++) {
				if (SIGNATURES[i].equals(signagures)) {
					AllianceLog.debug(LOG_TAG, packageName + " sign verfy sucsess!");
					return true;
				}
			}
		} else {
			if (packageName.contains(QIHOO_KEYWORD) || packageName.contains(QIHU_KEYWORD)) {
				AllianceLog.debug(LOG_TAG, packageName + " packagename verfy sucsess!");
				return true;
			}
		}
		AllianceLog.debug(LOG_TAG, packageName + " verfy failed!");
		return false;
	}

	/**
	 * Describes this app itself for the EXTRA_SOURCE_INFO extra. It returns null on any failure,
	 * and callers then send the intent without the extra.
	 */
	private static AppInfo buildAppInfo(Context context) {
		try {
			AppInfo info = new AppInfo();
			info.appName = context.getPackageName();
			info.versionCode = SystemUtils.getVersionCode(context);
			info.versionName = SystemUtils.getVersionName(context);
			info.qSDKVersion = SDK_VERSION_NAME;
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Describes a target that was started. If its package info can't be read, only appName is
	 * filled, with the target's package name, so the result is never null.
	 */
	private static AppInfo buildAppInfoFor(AllianceTarget t, Context context) {
		AppInfo info = new AppInfo();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(t.packageName,
					0);
			info.appName = packageInfo.packageName;
			info.versionCode = packageInfo.versionCode;
			info.versionName = packageInfo.versionName;
			info.qSDKVersion = SDK_VERSION_NAME;
		} catch (Exception e) {
			e.printStackTrace();
			info.appName = t.packageName;
		}
		return info;
	}
	
	public static int getSdkVersionCode() {
		return SDK_VERSION_CODE;
	}
	
	public static String getSdkVersionName() {
		return SDK_VERSION_NAME;
	}
}
