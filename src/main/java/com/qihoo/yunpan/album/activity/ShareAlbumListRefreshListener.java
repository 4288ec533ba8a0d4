package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh handler for the shared album list.
 */
class ShareAlbumListRefreshListener implements OnRefreshListener {

    final ShareAlbumListActivity activity;

    ShareAlbumListRefreshListener(ShareAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Passes true to force a fresh load of the list.
        activity.loadAlbumList(true);
    }
}
