package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

/**
 * Cancels the content fragment's work, if there is a fragment, before closing.
 */
class GroupMainDismissListener implements DialogInterface.OnClickListener {
	
	final GroupMainActivity owner;
	
	GroupMainDismissListener(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(owner.contentFragment!=null){
			owner.contentFragment.cancel();
		}
		dialog.dismiss();
	}

}
