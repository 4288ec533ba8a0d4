/*
 * Pull-to-refresh listener for FriendsNewActivity that reloads data with true and, unlike the
 * retry button, does not switch to Progress.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendsNewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendsNewActivity activity;

    FriendsNewRefreshListener(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FriendsNewActivity.loadData(activity, true);
    }
}
