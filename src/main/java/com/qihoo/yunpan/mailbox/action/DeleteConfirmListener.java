/*
 * Runs the delete once the user confirms. It closes the confirm dialog, shows a progress dialog
 * wired to cancelListener, and asks the mailbox manager to delete the target under deleteTask.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

import com.qihoo.yunpannew.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final DeleteAction owner;
	
	DeleteConfirmListener(DeleteAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
		owner.setProgressDialogVisibility(true, R.string.del_operation, owner.cancelListener);
		owner.mGlobalManager.getMailBoxManager().deleteFile(owner.getTarget(), new DeleteTaskCallback(this, dialog), owner.deleteTask);		
	}

}
