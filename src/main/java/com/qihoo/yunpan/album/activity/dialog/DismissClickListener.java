/*
 * Closes the dialog it is attached to; AlbumExitDialog gives it to the progress dialog as that
 * dialog's cancel action.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AlbumExitDialog owner;

	DismissClickListener(AlbumExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
