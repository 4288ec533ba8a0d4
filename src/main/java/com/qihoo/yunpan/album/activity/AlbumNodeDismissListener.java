/*
 * Dialog button listener for AlbumNodeActivity that closes the dialog whose button was pressed,
 * whichever button it was.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class AlbumNodeDismissListener implements DialogInterface.OnClickListener {
	
	final AlbumNodeActivity activity;
	
	AlbumNodeDismissListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
