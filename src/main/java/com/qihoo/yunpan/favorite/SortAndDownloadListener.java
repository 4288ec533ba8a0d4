/*
 * Continue step of BatchDownloadTask. It copies the owner's targets into an array, sorts them
 * newest first, and queues them into the album folder. It then reports success to the owner.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SortAndDownloadListener implements TrafficCallback {
	final BatchDownloadTask owner;

	SortAndDownloadListener(BatchDownloadTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onContinue() {
		// targets is non-empty here, because start shows the warning only for a non-empty list.
		FileNode[] nodeArray = new FileNode[owner.targets.size()];
		for(int i=0; i<nodeArray.length; i++){
			nodeArray[i] = owner.targets.get(i);
		}
		
		Arrays.sort(nodeArray, new ModifyTimeComparator(this));
		List<FileNode> sortedTargets = new ArrayList<FileNode>();
		for(FileNode item : nodeArray){
			sortedTargets.add(item);
		}
		
		// The cast holds because sortedTargets is created as an ArrayList just above.
		owner.mGlobalManager.getDownloadManager().queueNodes((ArrayList<FileNode>) sortedTargets, FilePaths.cloudAlbumDir, 3);
		owner.onSuccess(null);
	}

	@Override
	public void onCancel() {
		
	}
}
