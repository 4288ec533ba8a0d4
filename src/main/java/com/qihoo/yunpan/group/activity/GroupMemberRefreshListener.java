package com.qihoo.yunpan.group.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh listener that reloads the member list.
 */
class GroupMemberRefreshListener implements OnRefreshListener {
    final GroupMemberManageActivity activity;

    GroupMemberRefreshListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reload();
    }
}
