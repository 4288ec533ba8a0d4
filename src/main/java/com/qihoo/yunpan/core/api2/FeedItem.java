/*
 * Common shape of a feed entry: a type code (0 node, 1 album, 2 article) and its payload.
 */
package com.qihoo.yunpan.core.api2;

public interface FeedItem {
	public static final int TYPE_NODE = 0;
	public static final int TYPE_ALBUM = 1;
	public static final int TYPE_ARTICLE = 2;
	
	public Object getValue();
	public int getType();
}
