package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Dismisses the dialog, then reads the cancel token's serial number without using the value.
 */
class DismissCancelListener implements DialogInterface.OnClickListener {
	final BatchDownloadTask owner;
	
	DismissCancelListener(BatchDownloadTask owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CancelToken token = owner.confirmDialog;
		token.getSerialNo();
	}
}
