/*
 * Dismisses the held dialog when it is not null, then relays the click to the dialog listener with
 * R.id.chat_attach_local as which. The listener therefore runs after the dialog has closed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class AttachLocalClickListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogInterface.OnClickListener listener;

	AttachLocalClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		listener.onClick(dialog, R.id.chat_attach_local);
	}

}
