/*
 * Resumes an action in GroupMainActivity after a preliminary task succeeds. The second value of
 * the result pair selects what runs next. The choices are saving or downloading the selected
 * items, one of two activity actions, opening the clicked file, or opening the gallery. Failure is
 * passed to the activity's error handling.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupMainActionCallback implements SimpleTaskCallback {
	
	final GroupMainActivity owner;
	
	GroupMainActionCallback(GroupMainActivity owner){
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object data) {
		owner.setProgressVisible(false, owner.cancelListener);
		Pair<Boolean, Integer> result = (Pair<Boolean, Integer>) data;
		if(result == null || result.first == null || result.second == null){
			return null;
		}
		// Before dispatch, the group list is flagged to refresh and the role of the shared static
		// current group is set to 5, so that group must be set.
		GroupListView.autoRefresh = true;
		GroupMainActivity.currentGroup.role = 5;
		int type = result.second;
		// Types outside 0 to 5 do nothing beyond the flag and role changes above. The first value
		// of the pair is only checked for null.
		if (type == 0) {
			new SaveToPanHelper(owner.activity, GroupMainActivity.currentGroup.gid,owner.listAdapter.getSelectedItems(),owner.coreManager,owner.actionCallback);
		}else if (type == 1) {
			new DownloadTask(owner.activity, GroupMainActivity.currentGroup, owner.listAdapter.getSelectedItems(),owner.coreManager,owner.actionCallback);
		}else if (type == 2) {
			owner.actionPerformed(209780741);
		}else if (type == 3) {
			owner.actionPerformed(209780742);
		}else if (type == 4) {
			FileUtils.downloadAndOpen(owner.clickedNode,owner.activity);
		}else if(type == 5){
			owner.openGallery(owner.listAdapter.getItems(), owner.clickedNode);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object data) {
		owner.setProgressVisible(false, owner.cancelListener);
		owner.processErrorData(data);
		return null;
	}

}
