/*
 * FileNode carrying the share code and URL of a shared link.
 */
package com.qihoo.yunpan.core.beans;

public class LinkNode extends FileNode{
	private static final long serialVersionUID2 = -5314780267245218349L;
	public String shareCode;
	public String shareUrl;
}
