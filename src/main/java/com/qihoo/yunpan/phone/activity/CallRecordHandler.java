/*
 * Turns messages from the call-record observers into progress text on the activity, run on the
 * handler's thread. Message 1010 carries a backup session and 1011 a recover session; other codes
 * are ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

class CallRecordHandler extends Handler {

	final BackupCallRecordActivity activity;

	CallRecordHandler(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1010: { // backup progress
				BackupReaderBaseSession session = (BackupReaderBaseSession) msg.obj;
				if (session != null) {
					// Only states 3 and 7 change anything: 3 shows count/total and stores the
					// count so far, e.g. 40 of 100 sets backupCount to 40, while 7 stores the
					// total and shows a fixed message.
					switch (session.getState()) {
						case 3: {
							activity.backupCount = session.getCount();
							activity.progressView.setText("正在备份：\n" + session.getCount() + "/"
									+ session.getTotalCount());
							break;
						}
						case 7: {
							activity.backupCount = session.getTotalCount();
							activity.progressView.setText("正在备份上传中");
							break;
						}
					}
				}
				break;
			}
			case 1011: { // recover progress
				RecoverBaseSession session = (RecoverBaseSession) msg.obj;
				if (session != null) {
					// Unlike the backup branch, this keeps the total rather than the current
					// count, in recoverTotal.
					activity.recoverTotal = session.getTotalCount();
					activity.progressView.setText("正在恢复：\n" + session.getCount() + "/"
							+ session.getTotalCount());
				}
				break;
			}
		}
	}
}
