package com.qihoo.yunpan.group.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh listener that reloads the member list.
 */
class GroupMemberRefreshListener implements g {
    final GroupMemberManageActivity activity;

    GroupMemberRefreshListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reload();
    }
}
