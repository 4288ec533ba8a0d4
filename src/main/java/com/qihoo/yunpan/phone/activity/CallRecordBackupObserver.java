/*
 * Forwards every backup session update, whatever its state, to the activity's handler as message
 * 1010 with the session attached; CallRecordHandler then acts only on states 3 and 7.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;

import java.util.Observable;
import java.util.Observer;

class CallRecordBackupObserver implements Observer {

	final BackupCallRecordActivity activity;

	CallRecordBackupObserver(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		BackupReaderBaseSession backupSession = (BackupReaderBaseSession) observable;
		Message msg = new Message();
		msg.what = 1010;
		msg.obj = backupSession;
		activity.handler.sendMessage(msg);
	}
}
