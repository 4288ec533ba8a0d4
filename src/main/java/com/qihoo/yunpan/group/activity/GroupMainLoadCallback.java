/*
 * Receives the node listing requested by GroupMainActivity. Both paths first post a delayed
 * refresh. Success hands the nodes and the from-cache flag to showNodes; failure switches to the
 * network-error view with the manager's error text.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class GroupMainLoadCallback implements SimpleTaskCallback {
	
	final GroupMainActivity owner;
	
	GroupMainLoadCallback(GroupMainActivity owner){
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object data) {
		owner.postDelayedRefresh();
		Pair<ArrayList<FileNode>, Boolean> result = (Pair<ArrayList<FileNode>, Boolean>) data;
		
		if (result != null) {
			ArrayList<FileNode> beans = result.first;
			Boolean fromCache = result.second;
			owner.showNodes(beans, fromCache);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object data) {
		ApiException e = (ApiException) data;
		// A server error code of 10202 makes the manager request deletion of the current group
		// from the recent groups before the error is shown.
		if (e!=null && e.response != null && e.response.errorCode == 10202) {
			owner.coreManager.getGroupManager().requestDeleteRecentlyGroup(GroupMainActivity.currentGroup.gid);
		}
		owner.postDelayedRefresh();
		owner.showViewState(ViewState.NetError);
		TaskRunner runner = GlobalManager.getInstance().getGroupManager();
		String errorMsg = runner.getErrorMessage(data);
		owner.errorMessageView.setText(errorMsg);
		return true;
	}

}
