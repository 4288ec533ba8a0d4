/*
 * Runs the in-app upgrade flow. checkUpdate compares the server's UpdateInfo with the installed
 * version code and checks the stored last-prompt version and time. Non-forced prompts then go
 * through a random rollout gate before the upgrade dialog appears. The dialog's buttons hand off
 * to listener objects, and downloadApk makes sure the update directory exists before the
 * traffic-warning helper confirms the download. Progress appears in one notification that, once
 * complete, opens the downloaded package for installation. Prompt history lives in the global
 * session's taskHelper, and every path that shows or holds back a prompt records the version and
 * time.
 */
package com.qihoo.yunpan.core.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;

import java.io.File;
import java.util.Random;

public class AppUpdater {

	private static final String TAG = "UpdateUtil";
	private static final String UPDATE_DIR_NAME = "/.qihoo-app-update/";
	/**
	 * Evaluated once at class load from the external storage root; every APK path below is built
	 * from it.
	 */
	private static final String UPDATE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + UPDATE_DIR_NAME;
	private static final String APK_NAME = "360cloud_android.apk";
	/**
	 * 24*60*60*1000 = 86,400,000 ms, computed in int arithmetic (which fits) and then widened to
	 * long.
	 */
	public static final long ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;

	static final int MAX_PROGRESS = 100;

	/**
	 * Byte bounds: 100 * 1024 = 102,400 and 50 * 1024 * 1024 = 52,428,800.
	 */
	static final int MIN_APK_SIZE = 100 * 1024;
	static final int MAX_APK_SIZE = 50 * 1024 * 1024;
	static final String ERR_NETWORK = "err:upgrade_err_network";
	static final String ERR_APK_SIZE = "err:upgrade_err_apk_size";
	static final String ERR_UNKNOWN = "err:upgrade_err_unknow";

	/**
	 * Static, so every AppUpdater instance sees the same download; isDownloading reads it.
	 */
	static DownloadTask downloadTask;
	Context context;

	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;

	public AppUpdater(Context context) {
		this.context = context;

		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The progress dialog appears only for a manual check, so automatic checks stay silent; any
	 * exception from the node manager request is printed and swallowed.
	 */
	public void reportUpgradeResult(GlobalManager globalManager, boolean isManualUpdate, int respCode) {
		if (isManualUpdate) {
			showCheckingDialog();
		}
		try {
			globalManager.getNodeManager().requestCheckVersion(isManualUpdate, respCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkUpdate(Context context, UpdateInfo info, boolean isManualUpdate, boolean isForceUpdate) {
		try {
			// A null info is treated as a network failure, and only a manual check tells the user.
			if (info == null) {
				if (isManualUpdate) {
					CommonUtils.showToastRes(context, R.string.upgrade_no_network);
				}
			} else {
				int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
				// Null or empty names become "", but an empty versionName still fails the check
				// below, so no prompt follows.
				if (TextUtils.isEmpty(info.versionName)) {
					info.versionName = "";
				}
				if (TextUtils.isEmpty(info.md5)) {
					info.md5 = "";
				}
				String curVersion = SystemUtil.getVersionName(context);
				// A prompt needs a higher version code, a non-empty name and UpdateFilter's
				// approval against the installed name; otherwise only a manual check reports "no
				// update".
				if (info.versionCode > versionCode && !TextUtils.isEmpty(info.versionName) && UpdateFilter.shouldUpdate(info.versionName, curVersion)) {
					// Forced updates skip both the once-a-day limit and the rollout gate.
					if (isForceUpdate) {
						showUpdateDialog(info);
					} else {
						GlobalManager globalManager = GlobalManager.getInstance();
						long currentTimestamp = System.currentTimeMillis();
						int lastPromptVersion = globalManager.getGlobalSession().taskHelper.getLastUpdateShowVersion();
						// A stored version of 0 means no version has been prompted yet.
						if (lastPromptVersion == 0) {
							handleUpdateRollout(info);
						} else {
							// The same version is offered again only after more than 86,400,000
							// ms: last prompt at T, a check at T+86,400,000 does nothing,
							// T+86,400,001 prompts. A different version prompts at once.
							if (info.versionCode == lastPromptVersion) {
								long lastPromptTime = globalManager.getGlobalSession().taskHelper.getLastUpdateShowTime();
								if (currentTimestamp - lastPromptTime > ONE_DAY_MILLIS) {
									handleUpdateRollout(info);
								}
							} else {
								handleUpdateRollout(info);
							}
						}
					}
				} else {
					if (isManualUpdate) {
						CommonUtils.showToast(context, context.getString(R.string.upgrade_no_update_found));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Values above 100 are ignored. At exactly 100 the builder is replaced by an auto-cancelling
	 * notification whose tap opens apkFile as a package archive; below 100 only the progress bar
	 * changes. Both post under id 100, so each call replaces the previous notification.
	 */
	void updateNotification(int percentage, File apkFile) {
		if (percentage <= MAX_PROGRESS) {
			if (percentage == MAX_PROGRESS) {
				notificationBuilder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.upgrade_downloaded));
				// downloaded
				notificationBuilder.setAutoCancel(true);
				Uri apkUri = Uri.fromFile(apkFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				PendingIntent launchIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				notificationBuilder.setContentIntent(launchIntent);

			} else {
				notificationBuilder.setProgress(100, percentage, false);
			}
			notificationManager.notify(100, notificationBuilder.build());
		}
	}

	/**
	 * The stored version and time drive the once-a-day check in checkUpdate.
	 */
	private void recordUpdatePrompt(UpdateInfo info) {
		long timestamp = System.currentTimeMillis();
		GlobalManager globalManager = GlobalManager.getInstance();
		globalManager.getGlobalSession().taskHelper.setLastUpdateShowVersion(info.versionCode);
		globalManager.getGlobalSession().taskHelper.setLastUpdateShowTime(timestamp);
	}

	public void handleUpdateRollout(UpdateInfo info) {
		Random random = new Random();
		// nextInt(100) yields 0..99, and the +1 shifts this to 1..100, so a rolloutPercent of n
		// shows the dialog for exactly n of 100 draws: 30 shows for 1..30 and stays hidden for
		// 31..100.
		int rand = random.nextInt(100);
		rand = rand + 1;
		Logger.debug(TAG, "random: " + rand);
		if (info.rolloutPercent > 0) { // a rollout percent of 0 or less never shows the dialog
			if (info.rolloutPercent >= 100 || info.rolloutPercent >= rand) {
				showUpdateDialog(info);
			} else {
				// A user not picked is still recorded, so this version is drawn again only after a
				// day has passed.
				recordUpdatePrompt(info);
			}
		} else {
			recordUpdatePrompt(info);
		}
	}

	Dialog updateDialog;

	public void showUpdateDialog(final UpdateInfo info) {
		// Recorded before the dialog is built, so the prompt counts even if the user just
		// dismisses it.
		recordUpdatePrompt(info);
		// Closes any dialog still on screen, so only one is visible and updateDialog points to the
		// new one.
		if (updateDialog != null && updateDialog.isShowing())
			updateDialog.dismiss();
		String versionInfo = "检测到更新版本 " + info.versionName + "\n";
		TextView feature = (TextView) View.inflate(context, R.layout.dlg_update_info, null);
		feature.setText(versionInfo + info.description);

		updateDialog = DialogFactory.createUpgradeDialog(context, feature, context.getString(R.string.upgrade_check_title));
		Button update = (Button) updateDialog.findViewById(R.id.btn_1);
		update.setText(context.getString(R.string.upgrade_right_now));
		update.setBackgroundResource(R.drawable.btn_bg_blue);
		update.setTextColor(context.getResources().getColor(R.color.upload2cloud_blue));

		// The listener gets this updater and info, so it can go on to the download.
		update.setOnClickListener(new UpdateNowListener(this, info));

		Button later = (Button) updateDialog.findViewById(R.id.btn_2);
		later.setText(context.getString(R.string.upgrade_later));
		later.setOnClickListener(new UpdateLaterListener(this));
		updateDialog.show();
	}

	private Dialog checkingDialog;

	/**
	 * Each call creates a new dialog and overwrites the field, so dismissCheckingDialog reaches
	 * only the latest one.
	 */
	public void showCheckingDialog() {
		checkingDialog = DialogFactory.createProgressDialog(context, R.string.upgrade_checking);
		checkingDialog.show();
	}

	public void dismissCheckingDialog() {
		if (checkingDialog != null) {
			checkingDialog.dismiss();
		}
	}

	public void downloadApk(final UpdateInfo info) {
		File updateDir = new File(UPDATE_DIR);
		final File apkFile = new File(updateDir, APK_NAME);
		// mkdirs runs only when the directory is missing; if it fails, an error toast shows and no
		// confirmation is requested.
		if (!updateDir.exists() && !updateDir.mkdirs()) {
			CommonUtils.showToastRes(context, R.string.upgrade_err_sd);
			return;
		}

		// The helper instance is not kept; starting the download is left to UpdateConfirmListener,
		// which receives the target file.
		new TrafficWarningHelper(context, GlobalManager.getInstance(), R.string.upgrade, R.string.upgrade_confirm,
				new UpdateConfirmListener(this, info, apkFile));
	}

	final void deleteOldApks() {
		File updateDir = new File(UPDATE_DIR);
		if (!updateDir.exists()) {
			return;
		}
		File[] fs = updateDir.listFiles();
		if (fs != null) {
			for (File f : fs) {
				// Uses contains rather than equals, so any name that includes APK_NAME is deleted
				// too; the result of delete is ignored.
				if (f.getName().contains(APK_NAME)) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Whether a file is being downloaded.
	 */
	public boolean isDownloading() {
		// Only RUNNING counts; a PENDING or FINISHED task gives false.
		return downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * Whether downloading the APK is allowed on the current network.
	 */
	public static boolean isAutoDownloadAllowed(Context context, UpdateInfo info) {
		// Wi-Fi always allows the download; other networks allow it only when allowMobileNetwork
		// is nonzero.
		return NetworkMonitor.isWifi(context) || info.allowMobileNetwork != 0;
	}

}
