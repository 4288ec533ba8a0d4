/*
 * Base for operations on one FileNode. The constructors store the context and node alongside the
 * superclass, and getTarget returns that stored node, which subclasses such as NodePlayOperation
 * read.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;

public abstract class SingleNodeOperation extends BaseNodeOperation<FileNode,FileNode> {
		
	public Context mContext;
	protected FileNode mTarget;

	public SingleNodeOperation(Context context, FileNode target, Callback<FileNode> callback) {
		super(context, target, callback);
		mContext = context;
		mTarget = target;
	}

	public SingleNodeOperation(Context context, FileNode target) {
		super(context, target);
		mContext = context;
		mTarget = target;
	}

	/**
	 * 节点的目标是操作节点
	 */
	@Override
	protected FileNode getTarget() {
		return mTarget;
	}
		
}
