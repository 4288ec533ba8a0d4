/*
 * Pull-to-refresh listener for the shared album list; every pull calls the activity's
 * loadAlbumList with true.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareAlbumListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ShareAlbumListActivity activity;

    ShareAlbumListRefreshListener(ShareAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadAlbumList(true);
    }
}
