/*
 * Relays every backup reader session update to the activity's handler as message 1006 carrying the
 * session, which BackupSmsHandler turns into progress text.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;

import java.util.Observable;
import java.util.Observer;

class BackupReaderSessionObserver implements Observer {
	
	final BackupSmsActivity activity;
	
	BackupReaderSessionObserver(BackupSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		BackupReaderBaseSession backupSession =(BackupReaderBaseSession) observable;
		// Sent for every state, unlike RecoverSessionObserver, which posts only states 3 and 7.
		Message msg = new Message();
		msg.what = 1006;
		msg.obj = backupSession;
		activity.handler.sendMessage(msg);
	}
	
}
