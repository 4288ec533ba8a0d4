/*
 * Handles a video URL result: hides the progress dialog, then starts the player with the channel
 * and device id from the returned AccountInfo.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.text.TextUtils;

import com.qihoo.vplayer.PlayerInterface;
import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class NodePlayTaskListener implements SimpleTaskCallback {
	final NodePlayOperation task;

	NodePlayTaskListener(NodePlayOperation operation) {
		super();
		task = operation;
	}

	@Override
	public Object taskFinished(Object result) {

		task.setProgressDialogVisibility(false);
		AccountInfo playInfo = (AccountInfo) result;
		if (playInfo != null) {
			String channel = playInfo.channel;
			String deviceId = playInfo.deviceId;
			String versionName = playInfo.packageName;
			String packageName = playInfo.versionName;
			// In mode 1, a non-null local versionName (read from playInfo.packageName) replaces
			// channel. The local packageName (read from playInfo.versionName) then replaces
			// deviceId.
			if (task.mode == 1 && versionName != null) {
				channel = versionName;
				deviceId = packageName;
			}
			FileNode nodeToProcess = task.getTarget();
			String serverPath = nodeToProcess != null ? nodeToProcess.fullServerPath
					: "";
			if (TextUtils.isEmpty(serverPath))
				serverPath = "/" + nodeToProcess.nid + "/" + nodeToProcess.name;
			PlayerInterface.playUrl(task.mContext, channel, deviceId, nodeToProcess);
		} else {
			CommonUtils.showToastRes(task.mContext,
					R.string.no_support_video_type);
		}

		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object result) {
		return task.handleTaskFailed(result);
	}
}
