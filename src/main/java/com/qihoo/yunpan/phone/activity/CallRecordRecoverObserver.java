/*
 * Forwards recover session updates in states 3 or 7 to the activity's handler as message 1011 with
 * the session attached; other states send nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

class CallRecordRecoverObserver implements Observer {

	final BackupCallRecordActivity activity;

	CallRecordRecoverObserver(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		RecoverBaseSession recoverSession = (RecoverBaseSession) observable;
		if (recoverSession.getState() == 3
				|| recoverSession.getState() == 7) {
			Message msg = new Message();
			msg.what = 1011;
			msg.obj = recoverSession;
			activity.handler.sendMessage(msg);
		}
	}
}
