/*
 * Cancel button of the exit dialog: it dismisses the dialog and clears the owner's reference, so a
 * second tap does nothing.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.view.View;

class AlbumExitCancelListener implements View.OnClickListener {
	final AlbumExitDialog owner;

	AlbumExitCancelListener(AlbumExitDialog owner) {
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
