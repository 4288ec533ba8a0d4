/*
 * Starts the deletion of album nodes once the user confirms. It shows a progress dialog that
 * starts at 0 of the item count and calls recyclePhotos on the album manager. The same CancelToken
 * goes to the dialog's cancel listener and to the request, so that listener can shut the request
 * down.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final AlbumNodeActivity activity;
	final ArrayList items;
	/**
	 * Passed through to recyclePhotos; DeleteOptionsClickListener sets it true for the
	 * btnDelFromAll button.
	 */
	final boolean deleteFromAll;
	
	DeleteConfirmListener(AlbumNodeActivity albumNodeActivity, ArrayList array, boolean all) {
		activity = albumNodeActivity;
		items = array;
		deleteFromAll = all;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The null check lets onClick run when there is no dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		CancelToken deleteToken = new CancelToken();
		// 请求删除云图节点
		activity.setProgressDialogVisibility(true, activity.getString(R.string.del_from_album_progress, 0, items.size()),
				new CancelDeleteListener(this, deleteToken));
		activity.globalManager.getAlbumManager().recyclePhotos(new AlbumNodeDeleteCallback(activity, items),
				deleteToken, activity.albumInfo, deleteFromAll, items);
	}
	
}
