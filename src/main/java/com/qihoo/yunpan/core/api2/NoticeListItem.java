/*
 * Wraps one FileNode as a FeedItem whose value is that node and whose type is always 1.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.FileNode;

public class NoticeListItem implements FeedItem{
	private FileNode item;

    public NoticeListItem(FileNode item) {
        this.item = item;
    }

	@Override
	public Object getValue() {
		return item;
	}

	@Override
	public int getType() {
		return 1;
	}

}
