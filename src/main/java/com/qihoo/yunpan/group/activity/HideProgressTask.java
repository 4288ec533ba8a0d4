package com.qihoo.yunpan.group.activity;

/**
 * Ends the pull-to-refresh indicator after a load.
 */
class HideProgressTask implements Runnable {

    final GroupMainActivity owner;

    HideProgressTask(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pullRefreshView != null) {
            owner.pullRefreshView.onRefreshComplete();
        }
    }
}
