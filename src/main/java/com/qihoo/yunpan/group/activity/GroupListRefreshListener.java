package com.qihoo.yunpan.group.activity;

/**
 * Pull-to-refresh clears the selection and forces a refreshed load.
 */
class GroupListRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {
	final GroupListView owner;

	GroupListRefreshListener(GroupListView groupListView) {
		this.owner = groupListView;
	}

	@Override
	public void onRefresh() {
		owner.adapter.setHighlightedGroupId("");
		GroupListView.lastSelected = null;
		GroupListView.autoRefresh = true;
		owner.serviceManager.getTaskRunner().loadGroup(owner.taskCallback, GroupListView.autoRefresh);
	}
}
