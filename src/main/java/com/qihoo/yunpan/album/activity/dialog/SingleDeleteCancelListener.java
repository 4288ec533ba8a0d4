/*
 * Cancel button of the single-file delete dialog: it closes the dialog and clears the owner's
 * dialog field, and no delete is started.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.view.View;

class SingleDeleteCancelListener implements View.OnClickListener {
	final AlbumFileDeleter owner;

	SingleDeleteCancelListener(AlbumFileDeleter owner) {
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
