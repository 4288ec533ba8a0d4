/*
 * Closes only the warning dialog it was given. No delete starts, and DeleteAction's dialog field
 * is left as it is.
 */
package com.qihoo.yunpan.mailbox.action;

import android.app.Dialog;
import android.view.View;

class WarningCancelListener implements View.OnClickListener{

	final DeleteAction owner;
	
	final Dialog dialog;
	
	
	WarningCancelListener(DeleteAction owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	

}
