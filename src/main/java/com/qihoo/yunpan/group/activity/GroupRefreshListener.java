package com.qihoo.yunpan.group.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of the group file list: reloads the current folder.
 */
class GroupRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final GroupMainActivity owner;

    GroupRefreshListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadNode(owner.currentNode, true, false);
    }
}
