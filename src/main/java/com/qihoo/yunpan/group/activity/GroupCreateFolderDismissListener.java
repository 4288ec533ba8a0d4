/*
 * Closes the dialog it is attached to in GroupCreateFolderActivity when clicked, without
 * cancelling any task or touching the activity.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupCreateFolderDismissListener implements DialogInterface.OnClickListener {
	
	final GroupCreateFolderActivity activity;
	
	GroupCreateFolderDismissListener(GroupCreateFolderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
