/*
 * Confirming the upload dialog restores the action bar title, closes and clears the dialog, and
 * then starts the upload for the current page. Nothing happens if the dialog is already null.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class UploadConfirmListener implements DialogInterface.OnClickListener {

	final UploadActivity activity;

	UploadConfirmListener(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.dialog != null) {
			activity.actionBar.showTitle(activity.title);
			activity.dialog.dismiss();
			activity.dialog = null;
			activity.startUpload(activity.currentPage);
		}
	}
}
