/*
 * Applies recover progress on the handler's thread: message 1002 switches the activity to its
 * progress view, and 1003 copies the count from a RecoverBaseSession into recoverCount and the
 * progress text as count/total.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

class BackupRecordHandler extends Handler {

	final BackupRecordActivity activity;

	BackupRecordHandler(BackupRecordActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1002: {
				activity.updateUI(BackupSmsViewState.Progress);
				break;
			}
			case 1003: { // recover progress
				RecoverBaseSession session = (RecoverBaseSession) msg.obj;
				// Progress is dropped unless the progress dialog exists and is showing.
				if (session != null && activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.recoverCount = session.getCount();
					activity.progressText.setText("正在恢复：\n" + session.getCount() + "/"
							+ session.getTotalCount());
				}
				break;
			}
		}
	}
}
