/*
 * Continue step for downloading a single image. It marks the owner as waiting, subscribes the
 * owner to download events, then queues the node for download.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class DownloadConfirmListener implements TrafficCallback {
	final FavoriteImageDownloader owner;
	final FileNode target;
	DownloadConfirmListener(FavoriteImageDownloader owner, FileNode target){
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void onContinue() {
		// Set first, because actionPerformed opens the file only while this flag is true.
		owner.waitingForResult = true;
		// These two ids are the completed and failed cases that actionPerformed handles.
		owner.mGlobalManager.getDownloadManager().addListener(owner, new int[]{131072003, 131072010});
		owner.mGlobalManager.getDownloadManager().addNodeJobWithType(target, FilePaths.cloudAlbumDir, 3);
	}

	@Override
	public void onCancel() {
		
	}
}
