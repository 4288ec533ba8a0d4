/*
 * Forwards recover session updates to the activity's handler as message 1003 with the session
 * itself attached, but only in states 3 or 7; every other state is dropped. The handler then
 * applies the progress on its own thread.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

class BackupRecordRecoverObserver implements Observer {

	final BackupRecordActivity activity;

	BackupRecordRecoverObserver(BackupRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		RecoverBaseSession recoverSession = (RecoverBaseSession) observable;
		if (recoverSession.getState() == 3
				|| recoverSession.getState() == 7) {
			Message msg = new Message();
			msg.what = 1003;
			msg.obj = recoverSession;
			activity.handler.sendMessage(msg);
		}
	}
}
