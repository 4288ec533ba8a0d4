/*
 * Dialog button handler that dismisses the upload screen's dialog, if set, and nulls the field so
 * a new one can be shown.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {

	final UploadActivity activity;

	UploadCancelListener(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
