/*
 * Closes the dialog it is attached to in GroupCreateActivity when clicked. It does nothing else,
 * so no running task is cancelled.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupCreateDismissListener implements DialogInterface.OnClickListener {
	
	final GroupCreateActivity activity;
	
	GroupCreateDismissListener(GroupCreateActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
