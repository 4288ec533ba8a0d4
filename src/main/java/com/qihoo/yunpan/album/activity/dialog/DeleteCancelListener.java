package com.qihoo.yunpan.album.activity.dialog;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final AlbumFileDeleter owner;

	DeleteCancelListener(AlbumFileDeleter paramDeleteDialog) {
		owner = paramDeleteDialog;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Calling shutdown on the token is the cancel signal the album removal watches; the
		// deleteFiles path gets no token.
		paramDialogInterface.dismiss();
		owner.tracker.shutdown();
	}
}
