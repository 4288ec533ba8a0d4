/*
 * Closes the dialog it belongs to in GroupSeachActivity on click, without cancelling the search
 * request.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupSearchDismissListener implements DialogInterface.OnClickListener {
	
	final GroupSeachActivity activity;
	
	GroupSearchDismissListener(GroupSeachActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
