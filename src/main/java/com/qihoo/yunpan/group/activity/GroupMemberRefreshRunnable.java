package com.qihoo.yunpan.group.activity;

/**
 * Calls onRefreshComplete() on the refresh view if it still exists.
 */
class GroupMemberRefreshRunnable implements Runnable{
    final GroupMemberManageActivity activity;

    GroupMemberRefreshRunnable(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.refreshView != null) {
            activity.refreshView.onRefreshComplete();
        }
    }
}
