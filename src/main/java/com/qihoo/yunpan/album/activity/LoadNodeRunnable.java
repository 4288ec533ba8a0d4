/*
 * Fetches one node at a list position. If its nid equals the activity's pendingNid, the fetch is
 * skipped while nodeLoading is set; any other node is fetched straight away.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;

class LoadNodeRunnable implements Runnable {
	
	final AlbumNodeActivity activity;
	final FileNode node;
	final int position;
	
	LoadNodeRunnable(AlbumNodeActivity albumNodeActivity, FileNode fileNode, int pos) {
		activity = albumNodeActivity;
		node = fileNode;
		position = pos;
	}
	
	@Override
	public void run() {
		// 同一节点正在删除时不加载
		if (activity.pendingNid.equals(node.nid)) {
			if (!activity.nodeLoading) {
				activity.fetchNode(node, position);
			}
		} else {
			activity.fetchNode(node, position);
		}
	}

}
