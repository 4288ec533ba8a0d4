/*
 * Receives the result of the quit-album request. Both outcomes hide the progress dialog first; a
 * failure shows the album manager's error text, and a success shows a toast naming the album and
 * passes the album to the owner's listener.
 */
package com.qihoo.yunpan.album.activity.dialog;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumExitTaskCallback implements SimpleTaskCallback {
	final AlbumExitDialog owner;

	AlbumExitTaskCallback(AlbumExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public Object taskFailed(Object error) {
		owner.setProgressDialog(false, R.string.waitting_operation, owner.dismissListener);
		String errorMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
		CommonUtils.showToast(owner.context, errorMessage);
		return null;
	}

	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialog(false, R.string.waitting_operation, owner.dismissListener);
		AlbumInfo album = owner.getItem();
		// With no listener, neither the toast nor onSuccess happens.
		if (owner.listener != null) {
			// Unpinned, non-special albums get the exit-success text; pinned or special ones get
			// the delete-success text.
			if ((!album.pinned) && (!album.isSpecial()))
				CommonUtils.showToast(owner.context, owner.context.getString(R.string.album_exit_success, new Object[] { album.name }));
			else {
				CommonUtils.showToast(owner.context, owner.context.getString(R.string.album_del_success, new Object[] { album.name }));
			}
			owner.listener.onSuccess(album);
		}
		return null;
	}
}
