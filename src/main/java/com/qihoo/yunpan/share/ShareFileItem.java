/*
 * A FileNode that also carries share-link fields.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.core.beans.FileNode;

public class ShareFileItem extends FileNode {

	private static final long serialVersionUID = -7302043334069518848L;

	/**
	 * A single shared node whose nid "0" is both the root id passed to the first load and the
	 * value onBackPressed treats as the top.
	 */
	public static FileNode ROOT = new FileNode();

	static {
		ROOT.nid = "0";
	}

	public String shortLink;
	public String clusterId;
	public String code;

}
