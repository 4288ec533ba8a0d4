/*
 * Turns a plain view click into a call of the wrapped dialog listener, passing the activity's
 * dialog and R.id.btnClose as the which argument.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

class BackupSmsButtonClickListener implements View.OnClickListener {

	final BackupSmsActivity activity;
	
	final DialogInterface.OnClickListener listener;
	
	BackupSmsButtonClickListener(BackupSmsActivity activity, DialogInterface.OnClickListener listsner) {
		this.activity = activity;
		this.listener = listsner;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(activity.dialog, R.id.btnClose);
	}
	
	
}
