/*
 * Pull-to-refresh handler for the member list that delegates to the activity's reload, the same
 * entry point the list footer uses, so both gestures start the same reload.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GroupMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GroupMemberManageActivity activity;

    GroupMemberRefreshListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.reload();
    }
}
