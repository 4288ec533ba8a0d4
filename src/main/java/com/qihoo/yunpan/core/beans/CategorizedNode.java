/*
 * FileNode that remembers the category it was listed under; copyFrom fills it from an existing
 * node.
 */
package com.qihoo.yunpan.core.beans;

public class CategorizedNode extends FileNode {

	private static final long serialVersionUID = -2868715313798588780L;
	public long sourceId;
	public String sourceTag;

	/**
	 * Copies a fixed set of node fields, then sets sourceId and fileCategory. Fields not copied,
	 * such as id, gid, xid and the like counts, keep this object's values. categoryId is unboxed,
	 * so a null throws NullPointerException.
	 */
	public void copyFrom(FileNode node, Long categoryId, int category) {
		this.sourceId = categoryId; // 分类Id
		this.nid = node.nid;
		this.qid = node.qid;
		this.pid = node.pid;
		this.name = node.name;
		this.type = node.type;
		this.countSize = node.countSize;
		this.status = node.status;
		this.createTime = node.createTime;
		this.modifyTime = node.modifyTime;
		this.attribute = node.attribute;
		this.fileHash = node.fileHash;
		this.version = node.version;
		this.mtime = node.mtime;
		this.scid = node.scid;
		this.thumb1 = node.thumb1;
		this.thumb2 = node.thumb2;
		this.fullServerPath = node.fullServerPath;
		this.fileCategory = category;
	}
}
