/*
 * Static helpers that query the Android platform: external storage state, roots and free space,
 * the soft keyboard, package info, a device identifier, the top running task and the local IPv4
 * address. The version name, version code and machine id are cached in AppConfig fields, so those
 * methods both read and overwrite shared static state. Many methods swallow platform exceptions
 * and return a fallback such as 0, -1, an empty string or null.
 */
package com.qihoo.yunpan.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.core.api.DeviceInfo;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;

/**
 * Description: 关于系统设备的Util类
 *
 */
public class SystemUtil {

    /**
     * 检查 sdcard 是否已经安装好
     */
    public static boolean isSdCardMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Makes the same check as isSdCardMounted, and also shows the sdcard_not_ready_and_check_state
     * toast when the card is not mounted.
     */
    public static boolean checkSdCardReady(Context c) {
        boolean result = isSdCardMounted();
        if (!result) {
            CommonUtils.showToastRes(c, R.string.sdcard_not_ready_and_check_state);
        }
        return result;
    }

    /**
     * First tries the parent of the external storage directory, then that directory's parent. Each
     * is accepted only when countSdCards finds more than one match. Otherwise the method falls
     * back to DeviceInfo.externalStorageRoot. Example: for /storage/emulated/0, /storage/emulated
     * has no "sd" entries, while /storage holding readable sdcard0 and sdcard1 counts 2 and gives
     * "/storage/".
     */
    public static String getStorageRootPath() {
        File dir = Environment.getExternalStorageDirectory().getParentFile();
        String str = DeviceInfo.externalStorageRoot;
        if (dir == null) {
            str = DeviceInfo.externalStorageRoot;
        } else if (countSdCards(dir) > 1) {
            str = dir.getAbsolutePath() + "/";
        } else {
            File r1 = dir.getParentFile();
            if (countSdCards(r1) > 1) {
                str = r1.getAbsolutePath() + "/";
            } else {
                str = DeviceInfo.externalStorageRoot;
            }
        }
        return str;
    }

    /**
     * Counts readable children whose lower-cased name contains "sd", which also covers "sdcard". A
     * null or unlistable directory counts 0.
     */
    public static int countSdCards(File f) {
        int sdCount = 0;
        if (f != null && f.listFiles() != null) {
            for (File d : f.listFiles()) {
                if ((d.getName().toLowerCase().contains("sdcard") || d.getName().toLowerCase().contains("sd")) && d.canRead()) {
                    sdCount++;
                }
            }
        }
        return sdCount;
    }

    /**
     * 隐藏虚拟键盘(延时200ms)
     *
     */
    public static void hideSoftInputDelayed(Context ctx) {
        // Each call starts a new Timer that runs HideKeyboardTask once after 200 ms.
        new Timer().schedule(new HideKeyboardTask(ctx), 200);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {

        if (windowToken == null) {

            return;

        }

        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only while the input method is active. With HIDE_NOT_ALWAYS, a
        // keyboard shown with SHOW_FORCED stays visible.
        if (inputManager.isActive()) {

            inputManager.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * 返回组件的Uid(非唯一)
     */
    public static int getAppUid(Context context) {
        final ApplicationInfo info;
        // Stays 0 when the package lookup fails, and 0 is then returned.
        int uid = 0;
        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            uid = info.uid;
            return uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * Refreshes AppConfig.appVersion from the package info. If the lookup fails, the previously
     * cached value is kept, and a null value becomes an empty string.
     */
    public static String getVersionName(Context c) {
        try {
            PackageInfo pi = getPackageInfo(c, null);
            AppConfig.appVersion = pi.versionName;

        } catch (Exception e) {
        }
        if (AppConfig.appVersion == null) {
            AppConfig.appVersion = "";
        }
        return AppConfig.appVersion;
    }

    /**
     * Refreshes AppConfig.versionCode. Any failure, including a null PackageInfo, stores and
     * returns 0.
     */
    public static int getVersionCode(Context c) {
        try {
            PackageInfo pi = getPackageInfo(c, null);
            AppConfig.versionCode = pi.versionCode;

        } catch (Exception e) {
            AppConfig.versionCode = 0;
        }
        return AppConfig.versionCode;
    }

    /**
     * A null pkgName means this app's own package. Returns null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context c, String pkgName) {
        PackageInfo pi = null;
        try {
            if (pkgName == null) {
                pkgName = c.getPackageName();
            }
            PackageManager pm = c.getPackageManager();
            pi = pm.getPackageInfo(pkgName, 0);         //为了版本号，获取一次指定标志位的信息，生成PackageInfo对象。

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Computed once and cached in AppConfig.machineId. Uses the telephony device id, or the Wi-Fi
     * MAC address when that is empty, passed through Md5Util.md5OfString. When neither is
     * available the cache stays empty, so the lookup runs again on the next call.
     */
    public static String getDeviceIdentifier(Context context) {

        if (AppConfig.machineId == null || "".equals(AppConfig.machineId)) {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String deviceId = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    deviceId = wifiInfo.getMacAddress();
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                AppConfig.machineId = "";
            } else {
                AppConfig.machineId = Md5Util.md5OfString(deviceId);
            }
        }
        return AppConfig.machineId;
    }

    public static boolean isSdCardAvailable() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the free bytes at the path, or at the external storage root when path is null.
     * Returns -1 when the directory does not exist after mkdirs, when StatFs throws, or when the
     * volume reports zero blocks in total.
     */
    public static long getAvailableSpace(String path) {
        long freeSD = -1;
        if (path == null) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        File file = new File(path);
        file.mkdirs();
        if (file.exists()) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // blockSize is already a long, so the product is computed in long arithmetic. For
                // example, 1,000 free blocks of 4,096 bytes give 4,096,000.
                freeSD = availableBlocks * blockSize;
                if (freeSD == 0 && stat.getBlockCount() == 0) {
                    freeSD = -1;
                }

            } catch (Exception e) {
            }
        }
        return freeSD;
    }

    /**
     * Returns the package of the top activity in the most recent running task, or an empty string
     * if the lookup throws, for example on an empty task list.
     */
    public static String getTopActivityPackage(Context context) {
        String topPackageName = "";
        try {
            ActivityManager al = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            topPackageName = al.getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topPackageName;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or the enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * True exactly when the package manager can resolve the package name.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        if (packageInfo != null) {
            isInstalled = true;
        } else {
            isInstalled = false;
        }
        return isInstalled;
    }
}
