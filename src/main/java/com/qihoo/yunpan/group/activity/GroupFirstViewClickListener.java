/*
 * Click handler for the group list's header and empty-state buttons. It dispatches on the view id
 * to open group creation or group search from the list's activity, passing a distinct number for
 * each button. Other ids are ignored.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpannew.R;

class GroupFirstViewClickListener implements View.OnClickListener {

	final GroupListView owner;

	GroupFirstViewClickListener(GroupListView groupListView) {
		this.owner = groupListView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.group_create:
			GroupCreateActivity.start(owner.activity, 2000);
			break;
		case R.id.join_group:
			GroupSeachActivity.start(owner.activity, 2001);
			break;
		case R.id.create_group:
			GroupCreateActivity.start(owner.activity, 2002);
			break;

		default:
			break;
		}
	}
}
