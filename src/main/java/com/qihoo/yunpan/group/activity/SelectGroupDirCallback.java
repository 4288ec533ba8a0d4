/*
 * Delivers a directory listing to SelectGroupDirActivity. On success, the node list from the
 * result pair goes to onChildrenLoad and the boolean flag is ignored; a null result passes nothing
 * on. On failure, the manager's error text is shown in a toast and onLoadChildrenError is called.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelectGroupDirCallback implements SimpleTaskCallback {
	
	final SelectGroupDirActivity activity;
	
	SelectGroupDirCallback(SelectGroupDirActivity activity){
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object data) {
		Pair<ArrayList<FileNode>, Boolean> result = (Pair<ArrayList<FileNode>, Boolean>) data;
		if (result != null) {
			ArrayList<FileNode> nodes = result.first;
			activity.onChildrenLoad(nodes);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object data) {
		TaskRunner runner = GlobalManager.getInstance().getGroupManager();
		String errorMsg = runner.getErrorMessage(data);
		CommonUtils.showToast(activity, errorMsg);
		activity.onLoadChildrenError();
		return null;
	}

}
