/*
 * Base for operations acting on a list of FileNodes. Both constructors keep the context and list
 * in fields the subclasses read, and getTarget returns that same list.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

public abstract class NodeListOperation extends BaseNodeOperation<List<FileNode>,List<FileNode>> {
		
	public Context mContext;
	protected List<FileNode> mTarget;

	public NodeListOperation(Context context, List<FileNode> target, OperationCallback<List<FileNode>> callback) {
		super(context, target, callback);
		mContext = context;
		mTarget = target;
	}

	public NodeListOperation(Context context, List<FileNode> target) {
		super(context, target);
		mContext = context;
		mTarget = target;
	}
	
	/**
	 * Leaves mContext and mTarget null.
	 */
	public NodeListOperation() {
	}

	/**
	 * 节点的目标是操作节点
	 */
	@Override
	public List<FileNode> getTarget() {
		return mTarget;
	}
	
		
}
