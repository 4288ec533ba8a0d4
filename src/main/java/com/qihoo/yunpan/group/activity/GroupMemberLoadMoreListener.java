/*
 * When the last row shows, requests the next member page via onRefresh(false). This is skipped
 * while the first row is still at the top, while a page is in flight, or while search is on.
 */
package com.qihoo.yunpan.group.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GroupMemberLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final GroupMemberManageActivity activity;

    GroupMemberLoadMoreListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.listView.getFirstVisiblePosition() > 0 && !activity.loadingMore && !activity.searchMode) {
            activity.footerText.setText("正在加载...");
            activity.loadingMore = true;
            activity.onRefresh(false);
        }
    }
}
