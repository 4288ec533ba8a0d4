/*
 * Lets a view click act like a dialog button: it calls the wrapped dialog listener with
 * activity.dialog and the btnClose id as the button value.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

class CallRecordButtonListener implements View.OnClickListener {

	final BackupCallRecordActivity activity;
	final DialogInterface.OnClickListener listener;

	CallRecordButtonListener(BackupCallRecordActivity activity,
			DialogInterface.OnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(activity.dialog, R.id.btnClose);
	}
}
