package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.AlbumGroup;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class ReplaceItemsCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	final int albumIndex;
	
	ReplaceItemsCallback(AlbumNodeActivity albumNodeActivity, int albumIdx) {
		activity = albumNodeActivity;
		albumIndex = albumIdx;
	}

	@Override
	public Object taskFinished(Object result) {
		// The group is fetched before the nodes are added. It is then refreshed so it reflects the
		// new nodes.
		AlbumGroup albumGroup = activity.nodeAdapter.getNodeData().getGroup(albumIndex);
		final ArrayList itemList = (ArrayList) result;
		activity.nodeAdapter.getNodeData().addNodes(itemList);
		albumGroup.refresh();
		activity.nodeAdapter.notifyDataSetChanged();
		// The dialog is hidden on success and on failure. Failure shows no message.
		activity.setProgressDialogVisibility(false, null);
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.setProgressDialogVisibility(false, null);
		return null;
	}

}
