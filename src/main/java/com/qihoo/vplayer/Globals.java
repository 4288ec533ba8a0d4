/*
 * Helpers for video playback: launching a player, checking whether Wi-Fi or mobile data is
 * connected, asking the media scanner to rescan changed paths, and a nested wrapper over a private
 * preferences file. startPlayer reads two pieces of shared state, the static mCurrentPlayerNode
 * and the write-fail flag stored through Preferences. Set the node before calling startPlayer if
 * the server path extra is wanted. Preferences looks up its file from the application object on
 * each call.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

import java.io.File;

public class Globals {

    private static final String TAG = "Globals";
    
    public static final String PREF_PLAYER_BRIGHTNESS = "player_brightness";
    
    public static final String PREF_PLUGIN_MD5 = "plugin_md5";
    public static final String PREF_PLUGIN_UPDATETIME = "plugin_updatetime";
    /**
     * Boolean flag read by isPluginWriteFaild, which defaults to false. When true, startPlayer
     * sends an implicit play action instead of opening PlayerActivity.
     */
    public static final String PRED_VPLAYER_PLUGIN_WRITE_FAIL = "vplayer_plugin_write_fail";
    
    public static final String EXTRA_VIDEO_KEY = "video_path";
    public static final String EXTRA_VIDEO_PROXY = "video_proxy";
    public static final String EXTRA_VIDEO_NODE = "player_video_node";
    public static final String EXTRA_VIDEO_IS_LOCAL = "video_is_local";

    public static final String QIHOO_PLUGIN_ACTION_PLAY = "Qihoo.360yp.VIDEO_PLAY_ACTION";
    public static final String QIHOO_PLUGIN_PACKAGE_NAME_NEW = "com.qihoo.yunpanplayer";

    public static final String QVOD_PLUGIN_ACTION_PLAY = "QvodPlugin.360yp.VIDEO_PLAY_ACTION";
    public static final String QVOD_PLUGIN_PACKAGE_NAME = "com.qvod.plugin.for_360yunpan";
    
    /**
     * Shared across callers and never cleared here. startPlayer adds its fullServerPath under
     * EXTRA_VIDEO_KEY only while it is non-null.
     */
    public static FileNode mCurrentPlayerNode = null;
    
	public static boolean isPluginWriteFaild(){
		return Preferences.getBoolean(Globals.PRED_VPLAYER_PLUGIN_WRITE_FAIL, false);
	}
	
	/**
	 * Any exception from building or starting the intent, such as no activity handling the action,
	 * is caught here. It shows a toast and is logged, not rethrown.
	 */
	public static void startPlayer(Context context, String videOUrl, String proxyInfo) {
		try {
			Intent intent = new Intent();
			intent.setDataAndType(Uri.parse(videOUrl), "video/*");
			intent.putExtra(Globals.EXTRA_VIDEO_PROXY, proxyInfo);
			if (Globals.mCurrentPlayerNode != null) {
				intent.putExtra(Globals.EXTRA_VIDEO_KEY, Globals.mCurrentPlayerNode.fullServerPath);
			}
			// With the flag set, the intent carries only the action and is resolved by whatever
			// app handles it. With the flag unset, it is explicit and opens PlayerActivity in this
			// app.
			if(Globals.isPluginWriteFaild()){
				intent.setAction(Globals.QIHOO_PLUGIN_ACTION_PLAY);
			}else{
				intent.setClass(context, PlayerActivity.class);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			CommonUtils.showToastRes(context, R.string.vp_can_not_find_player);
			Logger.logWithThread("player", "Start player, plugin=" + isPluginWriteFaild() + "url=" + videOUrl + ", proxy=" + proxyInfo, e, true);
		}
	}

	/**
	 * Returns false when the connectivity service or the Wi-Fi entry is unavailable. Otherwise it
	 * reports isConnected.
	 */
	public static boolean isOnWifiNetwork(Context content) {
		boolean wifiConnected = false;
		
		ConnectivityManager cm = (ConnectivityManager)content.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return false;
		}
		
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (null != info) {
			wifiConnected = info.isConnected();
		}
		
		return wifiConnected;
	}
	
	/**
	 * Same logic as isOnWifiNetwork but for the mobile network type.
	 */
	public static boolean isOnMobileNetwork(Context content) {
		boolean mobileConnected = false;
		
		ConnectivityManager cm = (ConnectivityManager)content.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return false;
		}
		
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (null != info) {
			mobileConnected = info.isConnected();
		}
		return mobileConnected;
	}

	public static void notifyFileSystemChanged(Context content, String filePath) {
		if (filePath != null) {
			Intent intent;
			File f = new File(filePath);
			// A directory triggers a MEDIA_MOUNTED broadcast to the media scanner receiver,
			// pointed at the external storage root rather than the directory itself. A path that
			// does not exist is not a directory, so it takes the single-file scan branch.
			if (f.isDirectory()) {
				intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
				intent.setClassName("com.android.providers.media",
						"com.android.providers.media.MediaScannerReceiver");
				intent.setData(Uri.fromFile(Environment
						.getExternalStorageDirectory()));
				Logger.verbose(TAG,
						"directory changed, send broadcast:"
								+ intent.toString());
			} else {
				intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(filePath)));
				Logger.verbose(TAG, "file changed, send broadcast:"
						+ intent.toString());
			}
			content.sendBroadcast(intent);
		}
	}

	public static class Preferences {

		private static final String PREFERENCE_NAME = "vplayer";

		/**
		 * Resolved through GlobalManager's application on every call, so no Context is needed
		 * here.
		 */
		private static SharedPreferences getPref() {
			return GlobalManager.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		}

		public static String getString(String name) {
			// A missing key returns an empty string rather than null.
			return getPref().getString(name, "");
		}

		public static void putString(String name, String value) {
			// commit writes synchronously, so the calling thread waits until the value is
			// persisted; the other put methods behave the same.
			getPref().edit().putString(name, value).commit();
		}

		public static long getLong(String name, long defValue) {
			return getPref().getLong(name, defValue);
		}

		public static void putBoolean(String name, boolean value) {
			getPref().edit().putBoolean(name, value).commit();
		}

		public static boolean getBoolean(String name, boolean defValue) {
			return getPref().getBoolean(name, defValue);
		}

		public static void putLong(String name, long value) {
			getPref().edit().putLong(name, value).commit();
		}
	}
}
