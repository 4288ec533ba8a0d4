/*
 * Receives the shared album list, or a failure, and updates the list screen. While the activity is
 * not finishing, each path first ends the pull-to-refresh indicator, so it stops even when the
 * result is null or an error.
 */
package com.qihoo.yunpan.album.activity;

import java.util.ArrayList;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ShareAlbumListLoadCallback implements SimpleTaskCallback {

    final ShareAlbumListActivity activity;

    ShareAlbumListLoadCallback(ShareAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {
        if (!this.activity.isFinishing()) {
            this.activity.refreshListView.onRefreshComplete();
            ArrayList photoInfos = (ArrayList) result;
            // A null result leaves the adapter and the views as they were.
            if (photoInfos == null) {
                return null;
            }
            if (photoInfos.isEmpty()) {
                this.activity.albumAdapter.setAlbums(photoInfos);
                // An empty result shows the empty view and hides the list.
                CommonUtils.setVisibilityIfChanged(this.activity.emptyView, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(this.activity.refreshListView, View.GONE);
            } else {
                // Both branches give the list to the adapter; only the visibility of the empty
                // view and the list differs.
                this.activity.albumAdapter.setAlbums(photoInfos);
                CommonUtils.setVisibilityIfChanged(this.activity.emptyView, View.GONE);
                CommonUtils.setVisibilityIfChanged(this.activity.refreshListView, View.VISIBLE);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!this.activity.isFinishing()) {
            this.activity.refreshListView.onRefreshComplete();
            // Failure shows the error text as a toast but leaves the list, the adapter and the
            // empty view as they were.
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
            CommonUtils.showToast(this.activity, message);
        }
        return null;
    }
}
