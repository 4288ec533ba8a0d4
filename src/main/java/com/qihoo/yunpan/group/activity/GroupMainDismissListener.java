package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

/**
 * Cancels the pending work through the cancel token, if there is one, before closing.
 */
class GroupMainDismissListener implements DialogInterface.OnClickListener {
	
	final GroupMainActivity owner;
	
	GroupMainDismissListener(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(owner.cancelToken!=null){
			owner.cancelToken.cancel();
		}
		dialog.dismiss();
	}

}
