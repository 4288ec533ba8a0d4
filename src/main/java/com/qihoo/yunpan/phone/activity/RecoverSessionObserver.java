/*
 * Forwards recover session updates in states 3 and 7 to the activity's handler as message 1007
 * carrying the session; other states post nothing. BackupSmsHandler then shows the recover count.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

class RecoverSessionObserver implements Observer {
	
	final BackupSmsActivity activity;
	
	RecoverSessionObserver(BackupSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		RecoverBaseSession session = (RecoverBaseSession) observable;
		if(session.getState() == 3 || session.getState() == 7){
			Message msg = new Message();
			msg.what = 1007;
			msg.obj = session;
			activity.handler.sendMessage(msg);
		}
	}
	
}
