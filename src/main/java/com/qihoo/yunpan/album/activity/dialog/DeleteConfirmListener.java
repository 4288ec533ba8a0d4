/*
 * Carries out the delete once the user confirms. It closes the confirm dialog, shows a progress
 * dialog whose cancel action is the owner's cancelListener, then starts the delete for the owner's
 * target list.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AlbumFileDeleter owner;

	DeleteConfirmListener(AlbumFileDeleter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		List<FileNode> fileNodeList = owner.getTarget();
		// Auto-upload albums delete through the node manager with DeleteFileCallback; other albums
		// recycle photos through the album manager, with progress text starting at 0 of the list
		// size and the owner's cancel token.
		if(owner.album.isAutoUpload()){
			owner.setProgressDialogVisibility(true, R.string.del_operation, owner.cancelListener);
			owner.mGlobalManager.getNodeManager().requestDelete(fileNodeList, new DeleteFileCallback(owner), null, 1);
		}else{
			owner.setProgressDialogVisibility(true, owner.mContext.getString(R.string.del_from_album_progress, 0, fileNodeList.size()), owner.cancelListener);
			owner.mGlobalManager.getAlbumManager().recyclePhotos(new DeleteProgressCallback(owner, fileNodeList), owner.tracker, owner.album, false, fileNodeList);
		}
	}
}
