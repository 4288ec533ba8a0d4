/*
 * Remembers one local file with its server path, nid and a baseline modification time, and mirrors
 * them into a PreferenceStore so restore can resume tracking later. track takes the baseline from
 * the file itself. checkModified, given the current Activity, compares the file's lastModified
 * with that baseline and either shows a two-button dialog or, for paths without /groupcache/,
 * shows a toast and stops tracking. Both dialog listeners call track again so the new time becomes
 * the baseline. detach stops persisting and silences checks until the next restore or track.
 */
package com.qihoo.yunpan.core.util;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class FileModifyDetector {
	private final static String MTIME_KEY = "FileModifyDetector_mtime";
	private final static String LOCAL_PATH_KEY = "FileModifyDetector_localpath";
	private final static String SERVER_PATH_KEY = "FileModifyDetector_serverpath";
	private final static String NID_KEY = "FileModifyDetector_nid";
	private final static String IN_WANGPAN_KEY = "FileModifyDetector_inwangpan";

	/**
	 * Null until restore and again after detach; while it is null, persist writes nothing.
	 */
	private PreferenceStore store;
	/**
	 * A value of 0 means nothing is tracked, and checkModified then does nothing.
	 */
	private long mtime = 0L;
	String localPath;
	String serverPath;
	String nid;
	boolean inWangpan;
	/**
	 * Stops checkModified from stacking a second dialog while one is open; detach also sets it to
	 * mute checks.
	 */
	private boolean dialogShowing;

	public FileModifyDetector() {
		reset();
	}

	public void restore(PreferenceStore prefStore) {
		dialogShowing = false;
		this.store = prefStore;
		if (null != this.store) {
			// A stored mtime of 0 means reset ran last, so nothing is re-tracked. Otherwise the
			// saved mtime, not the file's current one, stays the baseline, so edits made in
			// between are still caught.
			long t = this.store.getLong(MTIME_KEY);
			if (t != 0L) {
				trackFile(this.store.getString(LOCAL_PATH_KEY, null),
						this.store.getString(SERVER_PATH_KEY, null), store
								.getString(NID_KEY, null), t,
						this.store.getBoolean(IN_WANGPAN_KEY, true));
			}
		}
	}

	public void detach() {
		this.store = null;
		dialogShowing = true;

		mtime = 0L;
	}

	private void persist() {
		if (null != store) {
			if (mtime != 0L) {
				store.putLong(MTIME_KEY, mtime);
				store.putString(LOCAL_PATH_KEY, localPath);
				store.putString(SERVER_PATH_KEY, serverPath);
				store.putString(NID_KEY, nid);
			} else {
				store.putLong(MTIME_KEY, mtime);
			}
		}
	}

	private void reset() {
		mtime = 0L;
		localPath = null;
		serverPath = null;
		nid = null;
		inWangpan = true;
		dialogShowing = false;
		persist();
	}

	/**
	 * 如果传入的为当前跟踪的文件，则放弃跟踪
	 * 
	 * @return true表示确实跟踪该文件，并已放弃跟踪
	 */
	public boolean discardIfPath(String path) {
		boolean result = false;
		// The match ignores case; a null path never matches.
		if (path != null && path.equalsIgnoreCase(localPath)) {
			reset();
			result = true;
		}
		return result;
	}

	private void trackFile(String localPath, String serverPath, String nid,
			long mtime, boolean inWangpan) {
		dialogShowing = false;
		boolean valid = true;
		File file = null;
		// An empty path, or a file that no longer exists, clears all tracking instead.
		if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(serverPath)) {
			valid = false;
		} else {
			file = new File(localPath);
			if (null == file || !file.exists()) {
				valid = false;
			}
		}
		if (valid) {
			this.localPath = localPath;
			this.serverPath = serverPath;
			this.nid = nid;
			this.inWangpan = inWangpan;
			// track passes 0, which means use the file's current time; restore passes the saved
			// time.
			if (mtime != 0L) {
				this.mtime = mtime;
			} else {
				this.mtime = file.lastModified();
			}
			persist();
		} else {
			reset();
		}
	}

	public void track(String localPath, String serverPath, String nid,
			boolean inWangpan) {
		trackFile(localPath, serverPath, nid, 0L, inWangpan);
	}

	/**
	 * @param context
	 *            用于弹出对话框，需要是当前Activity
	 */
	public void checkModified(Context context) {
		if (0L != mtime && null != localPath) {
			File file = new File(localPath);
			if (null != file && file.exists()) {
				long currentMtime = file.lastModified();
				// Example: baseline 1000 and the file saved again at 2000, so the dialog shows.
				// Either button then calls track, the baseline becomes 2000, and the same edit is
				// not reported again.
				if (currentMtime != mtime) {
					if (!dialogShowing) {
						String localFileName = file.getName();
						boolean isPhoto = !localPath
								.contains("/groupcache/");
						// Only paths containing /groupcache/ get the dialog; any other changed
						// file gets a toast and is no longer tracked.
						if (!isPhoto) {
							CommonUtils
									.showToast(
											context,
											context.getString(R.string.file_modify_detect_not_support));
							reset();
						} else {

							// The summary shows the file size and the new modification time,
							// separated by three spaces.
							String summary = "";
							summary += CommonUtils.formatFileSize(file.length());
							summary += "   ";

							Date date = new Date();
							date.setTime(currentMtime);
							summary += CommonUtils.FORMAT_MINUTE.format(date);
							String uploadTxt = context
									.getString(R.string.file_modify_detect_upload);
							if (NetworkMonitor.isMobile(context)) {
								uploadTxt = context
										.getString(R.string.file_modify_detect_upload_3g);
							}
							String discardTxt = context
									.getString(R.string.file_modify_detect_giveup);
							if (!inWangpan) {
								discardTxt = context
										.getString(R.string.file_modify_detect_cancel);
							}
							String type = FileUtils
									.getFileExtension(localFileName);
							int icon = FileUtils.getFileCategory(type);
							Dialog dialog = DialogFactory
									.createDoubleVerticalBlueDialog(
											context,// context
											context.getString(R.string.file_modify_detect_msg),// title
											localFileName,// content
											uploadTxt, // positive button text
											new ModifyUploadListener(this,
													file, context,
													localFileName),
											discardTxt, // negative button text
											new ModifyGiveUpListener(this),
											true,
											summary,
											icon);
							// The dialog cannot be cancelled, so it closes only through its two
							// buttons, and both of them re-track the file.
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							dialogShowing = true;
						}
					}
				}
			}
		}
	}
}
