/*
 * Connects the pull-to-refresh gesture on the node selection list to the activity, which reloads
 * its nodes through loadNodes(true) on each pull.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumNodeSelectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final AlbumNodeSelectActivity activity;
    AlbumNodeSelectRefreshListener(AlbumNodeSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNodes(true);
    }
}
