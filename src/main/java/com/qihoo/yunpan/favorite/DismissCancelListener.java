package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Dismisses the dialog, then cancels the owner's token (CancelToken.shutdown sets its cancelled flag).
 */
class DismissCancelListener implements DialogInterface.OnClickListener {
	final BatchDownloadTask owner;
	
	DismissCancelListener(BatchDownloadTask owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CancelToken token = owner.cancelToken;
		token.shutdown();
	}
}
