/*
 * Runnable posted by GroupListView.finishRefreshDelayed that ends the list's pull-to-refresh, and
 * skips this when pullRefreshView is null.
 */
package com.qihoo.yunpan.group.activity;

class RefreshDoneRunnable implements Runnable {

	final GroupListView owner;

	RefreshDoneRunnable(GroupListView groupListView) {
		this.owner = groupListView;
	}

	@Override
	public void run() {
		if (owner.pullRefreshView != null) {
			owner.pullRefreshView.onRefreshComplete();
		}
	}
}
