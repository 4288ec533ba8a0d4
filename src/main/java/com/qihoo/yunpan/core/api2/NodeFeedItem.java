/*
 * Feed entry wrapping a FileNode that reports TYPE_NODE; the node may be null, because
 * FeedNoticeTask passes null when parsing yields no feed.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.FileNode;

public class NodeFeedItem implements FeedItem {
	private FileNode node;
	
	public NodeFeedItem(FileNode node) {
		this.node = node;
	}

	@Override
	public Object getValue() {
		return node;
	}

	@Override
	public int getType() {
		return TYPE_NODE;
	}

	

}
