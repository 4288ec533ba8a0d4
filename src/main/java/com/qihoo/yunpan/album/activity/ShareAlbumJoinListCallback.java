/*
 * Receives the album list for the share-join screen, hands it to the activity's adapter and then
 * refreshes the views. Nothing happens once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ShareAlbumJoinListCallback implements SimpleTaskCallback {

    final ShareAlbumJoinActivity activity;

    ShareAlbumJoinListCallback(ShareAlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!this.activity.isFinishing()) {
            ArrayList list = (ArrayList) obj;
            // A null list skips both the adapter update and refreshViews.
            if (list != null) {
                this.activity.albumAdapter.setData(list);
                this.activity.refreshViews();
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (!this.activity.isFinishing()) {
            // On failure the views are refreshed with the existing data before the load error and
            // the toast are shown.
            this.activity.refreshViews();
            this.activity.showLoadError();
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(this.activity, message);
        }
        return null;
    }
}
