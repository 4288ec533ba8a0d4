/*
 * Keeps process-wide static configuration: fixed constants, app and device identity, the
 * distribution channel, screen metrics and service URLs with their query parameters. Call
 * loadChannel before loadAppInfo, because the URLs that loadAppInfo builds embed channel as it
 * stands at that moment. loadAppInfo fills the version and device fields first and only then
 * appends the query string, which reads those same fields. The channel, the IMEI and the derived
 * imei2Hash are stored in the default SharedPreferences, so later launches reuse them instead of
 * deriving them again. All fields are plain statics with no synchronization.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Md5Util;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class AppConfig {
  public static final int DATA_VERSION = 1;
  public static final String APP_NAME = "yunpan";
  public static final String MAIN_PREFIX = "main_";
  /**
   * These three names stay null until loadAppInfo reads them from string resources.
   */
  public static String mainAppName = null;
  public static String groupHomeName = null;
  public static String recentUploadTitle = null;
  public static final int BUFFER_SIZE = 8192;
  public static final int MAX_RETRY_COUNT = 3;
  public static final int SOCKET_TIMEOUT = 300;
  public static final int KB_SIZE = 1024;
  public static final int MB_SIZE = 1024 * 1024;
  public static final int HALF_MB_SIZE = 524288;
  public static final int BACKUP_INTERVAL = 240 * 60 * 1000;// 备份间隔4小时
  public static final String APP_ID = "1842";
  private static final String MANUAL_UPDATE_URL =
      "http://update.cloud.example/manual_update_check_v7.html";
  private static final String IMEI_KEY = "imei";
  private static final String IMEI2_KEY = "imei2";
  private static final String DEFAULT_IMEI = "APP_DEFAULT_IMEI";
  public static final boolean ENABLE_DEBUG = false;
  public static final boolean ENABLE_LOG = true;
  public static String deviceId = null;
  public static String deviceName;
  public static String deviceInfo;
  /**
   * loadAppInfo sets this from SystemUtil.getAppUid, not from the channel string.
   */
  public static int channelId = 0;

  public static String CHANNEL_KEY = "YUNPAN_CHANNEL_V1";
  public static String DEFAULT_CHANNEL = "home";
  /**
   * Starts as DEFAULT_CHANNEL until loadChannel replaces it; buildQueryParams and appendVpParams
   * read whatever value it holds when they are called.
   */
  public static String channel = DEFAULT_CHANNEL;
  public static String CHANNEL_PREFIX = "yp_";

  public static int screenWidth;
  public static int screenHeight;
  public static int networkType;
  public static float screenDensity;
  public static int screenDensityDpi;

  public static String appVersion = "";
  public static int versionCode = 0;
  public static String machineId;
  public static String imei2Hash = "";
  public static boolean isTestMode = false;
  /**
   * Copied once at class initialization, so a later change to isTestMode does not reach this
   * field.
   */
  public static boolean isDebugMode = isTestMode;
  public static boolean isPlayerEnabled = false;
  public static boolean isAnimationEnabled = true;
  public static boolean isPushEnabled = true;
  public static boolean isUpdateEnabled = true;
  public static boolean isStatEnabled = true;
  public static boolean commentEnabled = true;
  public static String sdkCompatFlag = "1";

  /**
   * Holds the bare base URL until loadAppInfo appends buildQueryParams to it; the next two URLs
   * work the same way.
   */
  public static String manualUpdateUrl = MANUAL_UPDATE_URL;
  private static String FEICHUAN_UPDATE_URL =
      "http://update.cloud.example/feichuan_update_check.html";
  public static String feichuanUpdateUrl = FEICHUAN_UPDATE_URL;
  private static String APPS_LIST_URL = "http://update.cloud.example/apps_list.html";
  public static String appsListUrl = APPS_LIST_URL;
  private static String RECOMMEND_URL =
      "http://update.cloud.example/android_config.php?type=recommend_app";
  /**
   * loadAppInfo never adds query parameters to this URL.
   */
  public static String recommendUrl = RECOMMEND_URL;

  public static String PACKAGE_NAME = "com.qihoo.yunpannew";

  /**
   * Resolved once, when the class loads, against the external storage root; the log files below
   * sit in its hidden .log folder.
   */
  public static final File EXTERNAL_DIR = new File(Environment.getExternalStorageDirectory(),
      "yunpannew");
  public static final File LOG_DIR = new File(EXTERNAL_DIR, ".log");
  public static final File LOGCAT_FILE = new File(LOG_DIR, "logcat.txt");
  public static final File CRASH_FILE = new File(LOG_DIR, "crash.txt");

  public static final int[] ICON_SIZE_SMALL = CommonUtils.asIntArray(new int[]{140, 140});
  public static final int[] ICON_SIZE_MEDIUM = CommonUtils.asIntArray(new int[]{256, 256});
  public static final int[] ICON_SIZE_LARGE = CommonUtils.asIntArray(new int[]{640, 960});

  /**
   * Must run before any URL is used, and after loadChannel if the real channel is to appear in
   * those URLs.
   */
  public static final void loadAppInfo(Context context) {
    Resources res = context.getResources();
    mainAppName = res.getString(R.string.main_yunpan);
    groupHomeName = res.getString(R.string.group_home);
    recentUploadTitle = res.getString(R.string.recent_upload_title);
    deviceName = CommonUtils.getAppVersionName(context);
    deviceId = DeviceInfo.getDeviceIdMd5(context);
    deviceInfo = DeviceInfo.getDeviceModel();
    channelId = SystemUtil.getAppUid(context);
    appVersion = SystemUtil.getVersionName(context);
    versionCode = SystemUtil.getVersionCode(context);
    machineId = SystemUtil.getDeviceIdentifier(context);
    // versionCode, appVersion and deviceId were assigned above, so the query string holds real
    // values rather than the initial 0, empty string and null.
    manualUpdateUrl = MANUAL_UPDATE_URL + buildQueryParams();
    feichuanUpdateUrl = FEICHUAN_UPDATE_URL + buildQueryParams();
    appsListUrl = APPS_LIST_URL + buildQueryParams();

    // The flag only ever moves from "1" to "0", and only on releases older than Ice Cream
    // Sandwich.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      sdkCompatFlag = "0";
    }
    initScreenMetrics(context);
    // Runs last and may read or write preferences; the result does not feed the URLs built above.
    imei2Hash = getOrCreateImei2(context);
  }

  public static final void loadChannel(Context context) {
    channel = loadChannelFromAssets(context);
  }

  /**
   * Yields a string of the form
   * ?a=<versionCode>&b=1842&c=<channel>&ver=...&devid=...&sdk=...&model=...; only the model is
   * URL-encoded, and the other values are appended raw.
   */
  public static final String buildQueryParams() {
    StringBuilder sb = new StringBuilder();
    sb.append("?a=").append(versionCode).append("&b=").append(APP_ID).append("&c=")
        .append(channel).append("&ver=").append(appVersion).append("&devid=").append(deviceId)
        .append("&sdk=").append(android.os.Build.VERSION.SDK_INT)
        .append("&model=").append(CommonUtils.urlEncode(android.os.Build.MODEL, FilePaths.charsetName));
    return sb.toString();
  }

  public static final String appendVpParams(String url) {
    StringBuilder sb = new StringBuilder(url);
    // Picks the separator from whether a query already exists: "a/p" becomes "a/p?vp_a=..." while
    // "a/p?x=1" becomes "a/p?x=1&vp_a=...".
    if (url.indexOf("?") == -1) {
      sb.append("?");
    } else {
      sb.append("&");
    }
    sb.append("vp_a=").append(versionCode).append("&vp_c=").append(channel).append("&vp_ver=")
        .append(appVersion).append("&vp_sdk=").append(android.os.Build.VERSION.SDK_INT)
        .append("&vp_open_app_id=vplayer").append("&vp_devid=").append(deviceId)
        .append("&vp_model=").append(
            CommonUtils.urlEncode(android.os.Build.MODEL, FilePaths.charsetName));
    return sb.toString();
  }


  public static final void initScreenMetrics(Context ctx) {
    DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
    // Swaps the axes in landscape so the values are always portrait-oriented: 1920x1080 metrics in
    // landscape store screenWidth 1080 and screenHeight 1920.
    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      screenWidth = metrics.heightPixels;
      screenHeight = metrics.widthPixels;
    } else {
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
    }
    screenDensity = metrics.density;
    screenDensityDpi = metrics.densityDpi;
  }

  /**
   * Returns the stored channel if there is one; otherwise it reads the lc.txt asset, may replace
   * that value with the APK's channel, and stores the result so later calls skip the asset.
   */
  @SuppressWarnings("resource")
  private static String loadChannelFromAssets(Context context) {
    InputStream is = null;
    String channel = DEFAULT_CHANNEL;
    try {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      channel = AppConfig.trimLineBreaks(pref.getString(CHANNEL_KEY, ""));
      if (TextUtils.isEmpty(channel)) {
        is = context.getResources().getAssets().open("lc.txt");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        channel = AppConfig.trimLineBreaks(new String(buffer, "utf-8"));
        // Only the asset values 1000 and 1005 (compared ignoring case) are replaced by the channel
        // found in the APK.
        if (!TextUtils.isEmpty(channel)
            && (channel.compareToIgnoreCase("1000") == 0 || channel.compareToIgnoreCase("1005") == 0)) {
          String apkChannel = FileUtils.getApkChannel(context, -1L);
          if (!TextUtils.isEmpty(apkChannel)) {
            // 有些渠道号以yp_开头，需要替换。
            if (apkChannel.startsWith(CHANNEL_PREFIX)) {
              // replaceFirst takes a regex, but "yp_" holds no special characters, so "yp_1234"
              // becomes "1234", which then passes the length check.
              apkChannel = apkChannel.replaceFirst(CHANNEL_PREFIX, "");
            }
            if (apkChannel.length() == 4) {
              // 必须为4位数，否则为非法值
              channel = apkChannel;
            }
          }
        }
        // Guards against an empty asset, so an empty channel is never stored.
        if (TextUtils.isEmpty(channel)) {
          channel = DEFAULT_CHANNEL;
        }
        // Stored only on the path that read the asset; commit writes synchronously.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CHANNEL_KEY, channel);
        editor.commit();
      }
    } catch (Throwable e) {
      // Any failure, such as a missing asset, returns DEFAULT_CHANNEL without storing it, so the
      // next call tries again.
      e.printStackTrace();
      channel = DEFAULT_CHANNEL;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return channel;
  }

  /**
   * Null passes through; otherwise outer whitespace is trimmed and every CR and LF is removed,
   * even inside the text: "12\r\n34 " becomes "1234".
   */
  public static String trimLineBreaks(String str) {
    if (str != null) {
      str = str.trim();
      str = str.replace("\n", "").replace("\r", "");
    }
    return str;
  }

  /**
   * The hash is computed once and then stored, so it stays the same even if its inputs change or
   * later become unreadable.
   */
  private static String getOrCreateImei2(Context context) {
    String sImei2 = getPrefString(context, IMEI2_KEY, "");
    if (TextUtils.isEmpty(sImei2)) {
      String imei = getImei(context);
      String androidId = getAndroidId(context);
      String serialNo = getSerialNo();
      // Each input has its own fallback (DEFAULT_IMEI, an empty Android ID or an empty serial), so
      // the hash is always computed even when none of them can be read.
      sImei2 = Md5Util.md5OfString(imei + androidId + serialNo);
      Logger.debug("getIMEI2", "imei = " + imei +
          ", androidId = " + androidId + ", serialNo = " + serialNo + ", sImei2 = " + sImei2);
      putPrefString(context, IMEI2_KEY, sImei2);
    }
    return sImei2;
  }

  /**
   * The IMEI is stored in Base64 and decoded on read; when no ID is available, DEFAULT_IMEI is
   * returned and nothing is stored, so the next call asks the TelephonyManager again.
   */
  private static String getImei(Context context) {
    try {
      String imei = getPrefString(context, IMEI_KEY, "");
      if (!TextUtils.isEmpty(imei)) {
        return new String(Base64.decode(imei, Base64.DEFAULT));
      }
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      imei = tm.getDeviceId();
      if (!TextUtils.isEmpty(imei)) {
        putPrefString(context, IMEI_KEY, Base64.encodeToString(imei.getBytes(), Base64.DEFAULT));
        return imei;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Also reached when the TelephonyManager call throws, because the catch above swallows the
    // exception.
    return DEFAULT_IMEI;
  }

  private static String getAndroidId(Context context) {
    String androidId = "";
    try {
      // Any throwable is caught, so the caller gets either the value read here or the initial
      // empty string.
      androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return androidId;
  }

  /**
   * Calls the hidden static SystemProperties.get through reflection, so the receiver passed to
   * invoke is ignored; any failure leaves the empty string.
   */
  private static String getSerialNo() {
    String serialNo = "";
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", new Class[] {String.class});
      serialNo = (String) get.invoke(c, new Object[] {"ro.serialno"});
    } catch (Exception e) {
    }
    return serialNo;
  }

  /**
   * Uses the same default preferences file as the channel, so keys must not collide with
   * CHANNEL_KEY.
   */
  private static String getPrefString(Context context, String key, String defValue) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getString(key, defValue);
  }

  private static void putPrefString(Context context, String key, String value) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    pref.edit().putString(key, value).commit();
  }
}
