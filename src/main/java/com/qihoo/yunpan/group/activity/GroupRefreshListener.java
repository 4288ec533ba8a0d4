package com.qihoo.yunpan.group.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh of the group file list: reloads the current folder.
 */
class GroupRefreshListener implements g {

    final GroupMainActivity owner;

    GroupRefreshListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadNode(owner.currentNode, true, false);
    }
}
