/*
 * Delayed reload after a delete: zeroes the static loadedCount so the next page replaces the list,
 * then refreshes from the start.
 */
package com.qihoo.yunpan.group.activity;

class GroupMemberDeleteResetTask implements Runnable {
    final GroupMemberDeleteCallback parent;

    GroupMemberDeleteResetTask(GroupMemberDeleteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GroupMemberManageActivity.loadedCount = 0;
        parent.activity.onRefresh(true);
    }
}
