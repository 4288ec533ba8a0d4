package com.qihoo.yunpan.group.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh of the group file list: reloads the current folder.
 */
class GroupRefreshListener implements OnRefreshListener {

    final GroupMainActivity owner;

    GroupRefreshListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadNode(owner.currentNode, true, false);
    }
}
