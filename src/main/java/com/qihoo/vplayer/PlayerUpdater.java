/*
 * Keeps the native player libraries current. checkUpdate fetches a remote config through
 * DownloadPluginHelper, downloads the plugin archive to a temp path and checks its md5. It then
 * clears the plugin directory, unzips the archive and records the md5 and time in
 * Globals.Preferences; loadPluginLibrary later loads the two libraries. Each step reports a
 * user-facing error string, or null, which showErrMsg can display. checkUpdateApk fetches and
 * verifies a package the same way but does not unpack it.
 */
package com.qihoo.vplayer;

import android.content.Context;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

public class PlayerUpdater {
	/**
	 * One hour in milliseconds; checkUpdate skips all work until this long after the last
	 * successful update.
	 */
	private static final long CHECK_UPDATE_INTERVAL = 3600 * 1000;
	private static final String ERR_CONFIG_DOWNLOAD = "加载视频配置失败";
	private static final String ERR_CONFIG_PARSE = "该手机暂不支持视频播放";
	private static final String ERR_ZIP_DOWNLOAD = "下载视频解码器失败";
	private static final String ERR_MD5_DISMATCH = "文件下载错误";
	private static final String ERR_ZIP_PARSE = "更新视频解码器失败";
	private static final String ERR_LIB_LOAD = "加载视频解码器失败";
	public static final String ERR_NO_SPACES ="手机空间不足，插件下载失败";
	public static final String ERR_SO_FILE_MISSING = "插件下载失败";
	public static final String ERR_SO_FILE_CANNOT_CREATE = "此手机不能动态加载so文件";

	private static final String PLUGIN_FILENAME_FFMPEG = "libffmpeg.so";
	private static final String PLUGIN_FILENAME_PLAYER = "libplayer.so";
	/**
	 * Both files must exist in the plugin directory for checkPluginSoFile to pass, and
	 * loadPluginLibrary loads them in this order.
	 */
	private static final String[] PLUGIN_FILENAME_LIST = {PLUGIN_FILENAME_FFMPEG, PLUGIN_FILENAME_PLAYER};

	public static int UPDATE_ZIP = 0;
	public static int UPDATE_APK = 1;

	public interface PluginDownloadProcessListener {
		public void onProgress(int percent);
	}

	/**
	 * Returns null when nothing needs doing, when the rollout draw skips the update, or on
	 * success; otherwise it returns one of the ERR_ strings. If either library is missing, the
	 * update is forced: the stored md5 and time are cleared, and the interval and rate checks are
	 * bypassed.
	 */
	public static String checkUpdate(Context context, PluginDownloadProcessListener listener) {
		String ret = null;
		boolean forceUpdate = false;
		if (!checkPluginSoFile()) {
			forceUpdate = true;
			onUpdateFailed();
		} else {
			long updateTime = Globals.Preferences
					.getLong("plugin_updatetime", 0);
			if (System.currentTimeMillis() < updateTime + CHECK_UPDATE_INTERVAL) {
				return null;
			}
		}

		// Check space
		long availableSpace = SystemUtil.getAvailableSpace(DownloadPluginHelper
				.getDownloadPath());
		// Requires at least 10 MiB (10 × 1024 × 1024 bytes) free at the download path.
		if (availableSpace >= 10485760L) {
			JSONObject obj = DownloadPluginHelper.downloadUpdateConfig();
			if (obj == null) {
				ret = ERR_CONFIG_DOWNLOAD;
			} else {
				DownloadPluginHelper.UpdatePluginConfig config = DownloadPluginHelper
						.parseUpdateConfig(obj);

				if (config == null) {
					ret = ERR_CONFIG_PARSE;
				} else {
					// Download only when the stored md5 differs from the config's md5.
					String oldMd5 = Globals.Preferences.getString("plugin_md5");
					// An empty stored md5, as left by onUpdateFailed, always counts as different,
					// so a forced update goes on to download.
					if (oldMd5.isEmpty() || !oldMd5.equalsIgnoreCase(config.mMd5)) {
						if (!forceUpdate) {
							/* check rate. */
							int newApk = new Random().nextInt(100) + 1;
							if (config.mRate <= 0
									|| (config.mRate < 100 && config.mRate < newApk)) {
								return null;
							}
						}
						listener.onProgress(0);

						boolean rst = DownloadPluginHelper.downloadPluginZip(
								config.mDownloadURL, listener);
						if (!rst) {
							ret = ERR_ZIP_DOWNLOAD;
						} else {
							if (!DownloadPluginHelper
									.checkFileMd5Same(
											DownloadPluginHelper.getPlayerPluginTempPath(),
											config.mMd5)) {
								ret = ERR_MD5_DISMATCH;
							} else {
								// The old directory is removed before unzipping so stale files do
								// not survive; a failed removal is reported as an unpack error.
								if (!deleteOldPlayerPlugin()) {
									ret = ERR_ZIP_PARSE;
								} else {
									DownloadPluginHelper.unzipPlayerPluginFile(
											listener, DownloadPluginHelper
													.getPlayerPluginTempPath(),
											DownloadPluginHelper
													.getPlayerPluginDir());
									// Checking again after the unzip catches an archive that lacks
									// either library.
									if (!checkPluginSoFile()) {
										ret = ERR_SO_FILE_CANNOT_CREATE;
									} else {
										// The md5 and time are saved only after both libraries
										// exist, so any earlier failure leaves the previous values
										// in place.
										listener.onProgress(100);
										deleteTempPlayerFiles();
										Globals.Preferences.putString(
												"plugin_md5", config.mMd5);
										Globals.Preferences.putLong(
												"plugin_updatetime",
												System.currentTimeMillis());
									}
								}
							}
						}
					}
				}
			}
		} else {
			ret = ERR_NO_SPACES;
		}

		return ret;
	}

	/**
	 * Clearing both keys makes the next checkUpdate see an empty md5 and treat the interval as
	 * already elapsed.
	 */
	public static void onUpdateFailed() {
		Globals.Preferences.putString("plugin_md5", "");
		Globals.Preferences.putLong("plugin_updatetime", 0);
	}

	/**
	 * Returns true when the directory is absent or was removed, and false if the path exists but
	 * is not a directory.
	 */
	private static boolean deleteOldPlayerPlugin() {
		boolean bRet = false;
		String path = DownloadPluginHelper.getPlayerPluginDir();
		File f = new File(path);
		if (f.exists()) {
			if (f != null && f.isDirectory()) {
				bRet = deleteRecursive(f);
			}
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Deletes children depth-first, because File.delete fails on a non-empty directory; only the
	 * top-level result is returned.
	 */
	private static boolean deleteRecursive(File f) {
		if (f.isDirectory()) {
			File[] l = f.listFiles();
			for (File file : l) {
				deleteRecursive(file);
			}
		}
		return f.delete();
	}

	public static boolean checkPluginSoFile() {
		boolean rst = false;
		for (String f : PLUGIN_FILENAME_LIST) {
			File file = new File(new File(
					DownloadPluginHelper.getPlayerPluginDir()), f);
			if (!file.exists()) {
				return rst;
			}
		}
		rst = true;

		return rst;
	}

	public static void showErrMsg(Context context, String errMsg) {
		CommonUtils.showToast(context,
				context.getString(R.string.vp_plugin_error,
						"(" + errMsg + ")"));
	}

	public static void showApkErrMsg(Context context, String errMsg) {
		CommonUtils.showToast(context,
				context.getString(R.string.vp_plugin_apk_error));
	}

	/**
	 * Returns null on success or ERR_LIB_LOAD if either load throws; the ffmpeg library is loaded
	 * before the player library.
	 */
	public static String loadPluginLibrary() {
		String ret = null;
		try {
			System.load(DownloadPluginHelper.getPlayerPluginDir()
					+ PLUGIN_FILENAME_FFMPEG);
			System.load(DownloadPluginHelper.getPlayerPluginDir()
					+ PLUGIN_FILENAME_PLAYER);
		} catch (Throwable e) {
			Logger.logWithThread("player", "Load plugin", e, true);
			ret = ERR_LIB_LOAD;
		}
		return ret;
	}

	/**
	 * Returns true when the temp file is absent or was deleted.
	 */
	public static boolean deleteTempPlayerFiles() {
		boolean bRet = false;
		String path = DownloadPluginHelper.getPlayerPluginTempPath();
		File f = new File(path);
		if (f.exists()) {
			if (f != null && f.isFile()) {
				bRet = f.delete();
			}
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Downloads the player package when the player app is not installed.
	 * Returns an error message, or null on success.
	 */
	public static String checkUpdateApk(Context context, PluginDownloadProcessListener listener) {
		// Returns null without doing anything when the player package is already installed. The
		// download goes to the same temp path as the plugin archive and is not removed here.
		String ret = null;
		if (!PlayerInterface.haveQihooPlayerPlugin(context)) {
			JSONObject obj = DownloadPluginHelper.downloadUpdateConfigApk();
			if (obj == null) {
				ret = ERR_CONFIG_DOWNLOAD;
			} else {
				DownloadPluginHelper.UpdatePluginConfig config = DownloadPluginHelper.parseUpdateConfigApk(obj);
				if (config == null) {
					ret = ERR_CONFIG_PARSE;
				} else {
					listener.onProgress(0);
					boolean rst = DownloadPluginHelper.downloadPluginZip(
							config.mDownloadURL, listener);
					if (!rst) {
						ret = ERR_ZIP_DOWNLOAD;
					} else {
						if (!DownloadPluginHelper
								.checkFileMd5Same(
										DownloadPluginHelper.getPlayerPluginTempPath(),
										config.mMd5)) {
							ret = ERR_MD5_DISMATCH;
						} else {
							listener.onProgress(100);
						}
					}
				}
			}
		}

		return ret;
	}

}
