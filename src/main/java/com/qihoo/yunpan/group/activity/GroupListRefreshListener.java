/*
 * Pull-to-refresh handler for the group list: it clears the adapter's highlight and the remembered
 * last selection, sets autoRefresh, and reloads the groups through the list's taskCallback.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GroupListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final GroupListView owner;

	GroupListRefreshListener(GroupListView groupListView) {
		this.owner = groupListView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.adapter.setHighlightedGroupId("");
		GroupListView.lastSelected = null;
		// Because autoRefresh is set just before the call, loadGroup always receives true from a
		// pull.
		GroupListView.autoRefresh = true;
		owner.serviceManager.getGroupManager().loadGroup(owner.taskCallback, GroupListView.autoRefresh);
	}
}
