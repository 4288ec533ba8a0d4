/*
 * Confirms from the special-folder warning by passing its own dialog and -1
 * (DialogInterface.BUTTON_POSITIVE) to confirmListener, which dismisses it and starts deletion.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.view.View;

class WarningOkListener implements View.OnClickListener {
	final DeleteDialog owner;
	final Dialog dialog;
	WarningOkListener(DeleteDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog =dialog;
	}
	@Override
	public void onClick(View view) {
		owner.confirmListener.onClick(this.dialog, -1);
	}
}
