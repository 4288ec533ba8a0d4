/*
 * OK button of the multi-file delete dialog: it forwards the showing dialog to the owner's
 * confirmListener, which runs the delete.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.view.View;

import com.qihoo.yunpannew.R;

class MultiDeleteOkListener implements View.OnClickListener {
	final AlbumFileDeleter owner;

	MultiDeleteOkListener(AlbumFileDeleter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}
}
