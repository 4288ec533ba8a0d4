/*
 * Receives the result of the node-loading task started by loadVisibleJobs. taskFinished expects an
 * ArrayList of FileNode, stores each node in jobsById by nid, with a later duplicate replacing an
 * earlier one, and then redraws the list. On failure, the map stays unchanged.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class JobLoadCallback implements SimpleTaskCallback {
	
	/**
	 * 持有的适配器
	 */
	final TransferListAdapter adapter;
	JobLoadCallback(TransferListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		for (FileNode foo : (ArrayList<FileNode>)result) {
			adapter.jobsById.put(foo.nid, foo);
		}
		adapter.notifyDataSetChanged();
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		return null;
	}
}
