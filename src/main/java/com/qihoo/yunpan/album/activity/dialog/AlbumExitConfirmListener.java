/*
 * Confirm button of the exit dialog: it shows the waiting progress dialog, asks the album manager
 * to quit the album using the owner's task callback, then closes and clears the confirm dialog.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.view.View;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class AlbumExitConfirmListener implements View.OnClickListener {
	final AlbumExitDialog owner;
	final AlbumInfo album;

	AlbumExitConfirmListener(AlbumExitDialog owner, AlbumInfo album) {
		this.owner = owner;
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		// The null check stops a second tap from sending quitAlbum again.
		if (owner.dialog != null) {
			owner.setProgressDialog(true, R.string.waitting_operation, owner.dismissListener);
			GlobalManager.getInstance().getAlbumManager().quitAlbum(owner.taskCallback, album);
			owner.dialog.dismiss();
			owner.dialog = null;
		}
	}
}
