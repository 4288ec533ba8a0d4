/*
 * Dialog button listener for AlbumCreateActivity that closes the dialog whose button was pressed,
 * whichever button it was.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class AlbumCreateDismissListener implements DialogInterface.OnClickListener {

	final AlbumCreateActivity activity;
	
	AlbumCreateDismissListener(AlbumCreateActivity albumCreateActivity) {
		activity = albumCreateActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
