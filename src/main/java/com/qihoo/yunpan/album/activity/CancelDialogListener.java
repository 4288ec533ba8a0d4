/*
 * Dialog button listener that cancels the activity's cancelToken, when one is set, and then closes
 * the dialog.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final AlbumNodeActivity activity;
	
	CancelDialogListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.cancelToken != null) {
			activity.cancelToken.cancel();
		}
		dialog.dismiss();
	}

}
