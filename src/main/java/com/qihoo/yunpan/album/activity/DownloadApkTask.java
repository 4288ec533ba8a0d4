/*
 * Downloads an APK from the URL in params[0] to the path in params[1] on a background thread,
 * showing a notification through the activity and publishing progress while it reads.
 * doInBackground returns the saved path on success or an "err:" code, and onPostExecute either
 * asks the activity to install the file or shows a download error for the item. Each progress step
 * goes both to the activity's notification and to the node manager's dispatch.
 */
package com.qihoo.yunpan.album.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.BaseAsyncTask;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadApkTask extends BaseAsyncTask<String, Integer, String> {

	final FunctionToolActivity activity;

	RecommendedApp item;
	String fileName;
	String filePath;

	int totalBytes;
	int downloadedBytes;

	public DownloadApkTask(FunctionToolActivity a, RecommendedApp item, String fileName, String filePath) {

		this.activity = a;
		this.item = item;
		this.fileName = fileName;
		this.filePath = filePath;

	}

	@Override
	protected String doInBackground(String... params) {
		InputStream is = null;
		OutputStream os = null;
		File f = null;
		activity.notificationBuilder = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(activity.getString(R.string.function_tool_downloading_title, item.appName))
			.setContentText(activity.getString(R.string.upgrade_downloading))
			.setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), 0));
		activity.notificationManager.notify(100, activity.notificationBuilder.getNotification());
		try {
			URL url = new URL(params[0]);
			URLConnection con = url.openConnection();
			// getContentLength returns -1 when the length is unknown, and the size check below
			// rejects that.
			totalBytes=con.getContentLength();

			// only files larger than 100 KB and at most 50 MB are accepted
			if (totalBytes <= 100 * 1024 || totalBytes > 50 * 1024 * 1024) {
				return "err:upgrade_err_apk_size";
			}

			is = con.getInputStream();
			f = new File(params[1]);
			os = new FileOutputStream(f);
			byte[] data = new byte[1024];
			int count;
			int percent = 0;

			while ((count = is.read(data)) > 0 && !isCancelled()) {
				downloadedBytes += count;
				os.write(data, 0, count);
				// Multiplying as a long keeps downloadedBytes * 100 from overflowing an int; for
				// example, 30 MB of 50 MB gives 60. Because totalBytes is above 100 KB here, the
				// division never divides by zero.
				percent = (int) (downloadedBytes * 100L / totalBytes);
				// Progress is reported only on multiples of 5 percent. Percent changes only every
				// few reads, so the same value may be sent more than once.
				if (percent % 5 == 0 || percent == 100) {
					activity.updateDownloadNotification(percent, f, item.appName);
					publishProgress(percent, downloadedBytes, totalBytes);
				}
			}
			// A short read is reported as an error unless the task was cancelled.
			if (!isCancelled() && downloadedBytes != totalBytes) {
				return "err:upgrade_err_unknow";
			}
			return params[1];
		} catch (IOException e) {
			e.printStackTrace();
			return "err:upgrade_err_unknow";
		} catch (Exception e) {
			e.printStackTrace();
			return "err:upgrade_err_unknow";
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(String filePath) {
		// Any non-empty result that does not start with "err:" is treated as the saved file path.
		if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("err:")) {
			if (!isCancelled()) {
				final File f = new File(filePath);
				activity.installApk(f);
			}
		} else {
			if ("err:upgrade_err_apk_size".equals(filePath)) {
				activity.showDownloadError(activity.getString(R.string.function_tool_file_check, item.appName), item);
			} else {
				activity.showDownloadError(activity.getString(R.string.function_tool_download_err), item);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... result) {
		Integer percent = result[0];
		if (percent != null) {
			GlobalManager.getInstance().getNodeManager().dispatch(131072002, item, percent);
			if (percent >= 100) {
				GlobalManager.getInstance().getNodeManager().dispatch(131072003, item);
			}
		}

	}

}
