/*
 * Cancel button of the multi-file delete dialog: it closes the dialog and clears the owner's
 * dialog field, and no delete is started.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.view.View;

class MultiDeleteCancelListener implements View.OnClickListener {
	final AlbumFileDeleter owner;

	MultiDeleteCancelListener(AlbumFileDeleter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
	}
}
