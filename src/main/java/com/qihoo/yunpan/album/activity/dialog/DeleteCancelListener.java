package com.qihoo.yunpan.album.activity.dialog;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final AlbumFileDeleter owner;

	DeleteCancelListener(AlbumFileDeleter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Calling shutdown on the token is the cancel signal the album removal watches; the
		// deleteFiles path gets no token.
		dialog.dismiss();
		owner.tracker.shutdown();
	}
}
