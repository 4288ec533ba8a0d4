/*
 * Fetches a playable video address for one node and hands it to NodePlayTaskListener. start shows
 * a progress dialog whose cancel button shuts down cancelToken through CancelTaskClickListener.
 * The listener reads mode when choosing player parameters.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

public class NodePlayOperation extends SingleNodeOperation {

	Dialog dialog;
	protected SimpleTaskCallback taskListener = new NodePlayTaskListener(this);
	CancelToken cancelToken;
	int mode;
	DialogInterface.OnClickListener cancelListener;

	public NodePlayOperation(Context context, FileNode target, int mode,
			EmptyNodeCallback callback) {
		super(context, target, callback);

		cancelListener = new CancelTaskClickListener(this);

		this.mode = mode;
		cancelToken = new CancelToken();
	}

	@Override
	public void start() {
		setProgressDialogVisibility(true, R.string.waitting_operation,cancelListener);

		FileNode nodeToProcess = getTarget();
		// Album nodes go through the album manager, which gets no cancel token; other nodes use
		// the node manager with cancelToken.
		if (nodeToProcess.isAlbumNode()) {
			mGlobalManager.getAlbumManager().loadVideoPlayUrl(taskListener, nodeToProcess);
		} else {
			mGlobalManager.getNodeManager().requestVideoUrl(nodeToProcess, taskListener,
					cancelToken);
		}
	}

	/**
	 * Called by the listener's taskFailed: hides the dialog and shows network_disabled for any
	 * failure.
	 */
	protected Object handleTaskFailed(Object result) {

		setProgressDialogVisibility(false);
		CommonUtils.showToastRes(mContext, R.string.network_disabled);
		return Boolean.TRUE;
	}
}
