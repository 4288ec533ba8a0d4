/*
 * Runs once the traffic warning is accepted: it marks the fragment as waiting, registers it for
 * the two download events it handles, and queues the nodes. Cache-only downloads target
 * cloudAlbumDir with type 5 for SafeboxNode or 3 otherwise; other downloads pass a null directory
 * and type 1.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.safebox.core.SafeboxNode;

import java.util.ArrayList;

class DownloadContinueCallback implements TrafficCallback {

	final DownloadFragment owner;
	final FileNode node;
	final ArrayList nodes;

	DownloadContinueCallback(DownloadFragment owner, FileNode node, ArrayList nodes) {
		this.owner = owner;
		this.node = node;
		this.nodes = nodes;
	}

	@Override
	public void onContinue() {
		// Set before queueing so that a completion event arriving afterwards opens the file
		// exactly once.
		owner.waitingForDownload = true;

		//	注册下载接口
		owner.mGlobalManager.getDownloadManager().addListener(owner, new int[] {
				131072003,
				131072010
		});

		if ( owner.cacheOnly ) {
			if ( node instanceof SafeboxNode ) {
				owner.mGlobalManager.getDownloadManager().queueNodes( nodes, FilePaths.cloudAlbumDir, 5 );
			} else {
				owner.mGlobalManager.getDownloadManager().queueNodes( nodes, FilePaths.cloudAlbumDir, 3 );
			}
		} else {
			owner.mGlobalManager.getDownloadManager().queueNodes( nodes, null, 1 );
		}
	}

	@Override
	public void onCancel() {
	}
}
