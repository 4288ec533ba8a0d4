/*
 * Relays a view click to the dialog listener with R.id.delete_record as which, then dismisses the
 * held dialog if it is not null. The listener therefore runs while the dialog is still showing.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class DeleteRecordAltListener implements View.OnClickListener {
	final DialogInterface.OnClickListener listener;
	final Dialog dialog;

	DeleteRecordAltListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, R.id.delete_record);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
