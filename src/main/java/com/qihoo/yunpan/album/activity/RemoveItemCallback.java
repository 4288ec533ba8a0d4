/*
 * Ends the removal of the node at one feed position. On success that position is removed from the
 * feed adapter, and on failure the album manager's error text is shown. Both outcomes clear
 * nodeLoading, which LoadNodeRunnable checks before it fetches the pending node.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * 删除云图节点任务回调接口
 */
class RemoveItemCallback implements SimpleTaskCallback {
	
	final AlbumNodeActivity activity;
	final int position;
	
	RemoveItemCallback(AlbumNodeActivity albumNodeActivity, int pos) {
		activity = albumNodeActivity;
		position = pos;
	}

	@Override
	public Object taskFinished(Object result) {
		activity.feedAdapter.removeItem(position);
		activity.nodeLoading = false;
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
		activity.nodeLoading = false;
		return null;
	}
	
}
