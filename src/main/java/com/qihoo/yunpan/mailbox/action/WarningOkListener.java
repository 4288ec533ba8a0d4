/*
 * Sends the warning's OK to okListener with this listener's own dialog and BUTTON_POSITIVE. That
 * dialog, not owner.dialog, is dismissed, and it is dismissed again on failure.
 */
package com.qihoo.yunpan.mailbox.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class WarningOkListener implements View.OnClickListener{

	final DeleteAction owner;
	
	final Dialog dialog;
	
	WarningOkListener(DeleteAction owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		owner.okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
