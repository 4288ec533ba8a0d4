/*
 * Closes the special-folder warning dialog it was built with and never calls confirmListener, so
 * nothing is deleted.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.view.View;

class WarningCancelListener implements View.OnClickListener {
	final DeleteDialog owner;
	final Dialog dialog;
	WarningCancelListener(DeleteDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
