/*
 * Applies session progress to the activity on the handler's thread. Message 1006 carries a backup
 * reader session and message 1007 a recover session; each updates the stored count and the
 * progress text. A null session or any other message code is ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

class BackupSmsHandler extends Handler {
	
	final BackupSmsActivity activity;
	
	BackupSmsHandler(BackupSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1006:
			BackupReaderBaseSession backupSession = (BackupReaderBaseSession) msg.obj;
			 if(backupSession != null){
				// Only states 3 and 7 change anything; for example, state 3 with 40 of 120 read
				// sets backupCount to 40 and shows 40/120.
				switch (backupSession.getState()) {
				case 3:
					activity.backupCount = backupSession.getCount();
					activity.progressText.setText("正在备份：\n" + backupSession.getCount() + "/" +backupSession.getTotalCount());
					break;
				case 7:
					activity.backupCount = backupSession.getTotalCount();
					activity.progressText.setText("正在备份上传中");
					break;
				}
			}
			break;
		case 1007:
			RecoverBaseSession session = (RecoverBaseSession) msg.obj;
			if(session != null){
				// No state check is made here, because RecoverSessionObserver posts only states 3
				// and 7.
				activity.recoverCount = session.getCount();
				activity.progressText.setText("正在恢复：\n" + session.getCount() + "/" + session.getTotalCount());
			}
			break;
		default:
			break;
		}
	}
	
}
