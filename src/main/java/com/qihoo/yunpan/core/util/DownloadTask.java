/*
 * Runs an update download off the main thread. doInBackground clears older APKs, builds the
 * owner's notification, streams params[0] into the file at params[1], and returns either that path
 * or an "err:" code. onPostExecute then runs on the main thread and turns an error code into a
 * toast or hands the file to the package installer.
 */
package com.qihoo.yunpan.core.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the APK of an update (params: url, target path) with a progress notification, checks
 * its size and md5, then opens the installer.
 */
class DownloadTask extends BaseAsyncTask<String, Integer, String> {
	private static final String ERR_MD5 = "err:upgrade_err_file_md5";
	final AppUpdater owner;
	final Context context;
	final UpdateInfo info;

	DownloadTask(AppUpdater owner, Context context, UpdateInfo info) {
		this.owner = owner;
		this.context = context;
		this.info = info;
	}

	@Override
	protected String doInBackground(String... params) {
		owner.deleteOldApks();
		owner.notificationBuilder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.upgrade_downloading_title))
				.setContentText(context.getString(R.string.upgrade_downloading))
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		InputStream is = null;
		OutputStream os = null;
		File f = new File(params[1]);
		try {
			URLConnection con = new URL(params[0]).openConnection();
			int total = con.getContentLength();
			// The declared length is checked before the file is opened, so an out-of-range size
			// returns without this run creating or writing the target file.
			if (total < AppUpdater.MIN_APK_SIZE || total > AppUpdater.MAX_APK_SIZE) {
				return AppUpdater.ERR_APK_SIZE;
			}
			is = con.getInputStream();
			os = new FileOutputStream(f);
			byte[] data = new byte[8192];
			int count;
			long done = 0;
			int lastPercent = -1;
			// The loop ends at end of stream or on cancel. After a cancel, done stays below total,
			// so the check below returns the unknown-error code.
			while ((count = is.read(data)) > 0 && !isCancelled()) {
				os.write(data, 0, count);
				done += count;
				// done is a long, so done * MAX_PROGRESS cannot overflow an int. For example, half
				// the bytes gives MAX_PROGRESS / 2. The notification is refreshed only when this
				// value changes, not for every 8 KB buffer.
				int percent = (int) (done * AppUpdater.MAX_PROGRESS / total);
				if (percent != lastPercent) {
					lastPercent = percent;
					owner.updateNotification(percent, f);
				}
			}
			// A stream that ends early without an exception fails here instead of reaching the md5
			// check.
			if (done != total) {
				return AppUpdater.ERR_UNKNOWN;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return AppUpdater.ERR_NETWORK;
		} catch (Exception e) {
			e.printStackTrace();
			return AppUpdater.ERR_UNKNOWN;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An empty md5 skips the check. A file that cannot be read for hashing counts as an md5
		// mismatch.
		try {
			if (!TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(Md5Util.md5OfFile(f))) {
				return ERR_MD5;
			}
		} catch (IOException e) {
			return ERR_MD5;
		}
		return params[1];
	}

	@Override
	protected void onPostExecute(String result) {
		// Every error code starts with "err:", so any other result is the saved file's path.
		if (result.startsWith("err:")) {
			owner.notificationManager.cancel(100);
			// ERR_UNKNOWN and any code not matched below keep the file-broken text.
			int msg = R.string.upgrade_err_file_broken;
			if (AppUpdater.ERR_NETWORK.equals(result)) {
				msg = R.string.upgrade_no_network;
			} else if (AppUpdater.ERR_APK_SIZE.equals(result)) {
				msg = R.string.upgrade_file_check;
			} else if (ERR_MD5.equals(result)) {
				msg = R.string.upgrade_err_file_md5;
			}
			CommonUtils.showToastRes(context, msg);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start from a context that need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
