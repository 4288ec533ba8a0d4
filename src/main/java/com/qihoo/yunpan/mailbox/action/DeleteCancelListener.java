package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

/**
 * Cancel for the delete progress dialog. It dismisses the dialog, then calls shutdown on
 * deleteTask.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteAction owner;
	
	DeleteCancelListener(DeleteAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.deleteTask.shutdown();
	}
}
