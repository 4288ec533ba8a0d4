/*
 * Dismisses the dialog and cancels the fragment's current CancelToken, which stops the info
 * request and makes showIfNotCancelled skip showing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class DownloadDialogCancelListener implements DialogInterface.OnClickListener {

	final DownloadDialogFragment owner;

	DownloadDialogCancelListener(DownloadDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelToken.cancel();
	}

}
