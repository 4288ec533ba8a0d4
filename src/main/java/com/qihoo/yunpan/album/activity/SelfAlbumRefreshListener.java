/*
 * Pull-to-refresh listener: pulling the album's expandable list triggers a reload of the activity
 * with the true flag.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelfAlbumRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final SelfAlbumNodeActivity activity;

    SelfAlbumRefreshListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        activity.reload(true);
    }
}
