/*
 * Closes the rename progress dialog when its cancel button is pressed; only the dialog is
 * dismissed and the activity stays open.
 */
package com.qihoo.yunpan.mailbox;

import android.content.DialogInterface;

class MailBoxRenameCancelListener implements DialogInterface.OnClickListener {
	final MailBoxRenameActivity activity;

	MailBoxRenameCancelListener(MailBoxRenameActivity activity) {
		this.activity = activity;
	}

	// 取消按钮点击
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
