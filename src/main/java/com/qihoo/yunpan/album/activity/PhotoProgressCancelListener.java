/*
 * Handles a click on the progress dialog by hiding the dialog and then cancelling the activity's
 * running task through its cancel token, if one is set.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class PhotoProgressCancelListener implements DialogInterface.OnClickListener {
	
	final PanPhotoActivity activity;
	
	PhotoProgressCancelListener (PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setProgressDialogVisibility(false, null);
		if (activity.cancelToken != null) {
			activity.cancelToken.cancel();
		}
	}
}
