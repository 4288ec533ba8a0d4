/*
 * Handles the result of joining a shared album on the share-join screen. While the activity is not
 * finishing, both paths hide the progress dialog and return TRUE. Success shows a join toast and
 * failure shows the album manager's error text. Otherwise nothing is shown and null is returned.
 * Success triggers no further screen update.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ShareAlbumJoinJoinCallback implements SimpleTaskCallback {

    final ShareAlbumJoinActivity activity;

    ShareAlbumJoinJoinCallback(ShareAlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!this.activity.isFinishing()) {
            this.activity.setProgressDialogVisibility(false, null);
            CommonUtils.showToastRes(this.activity, R.string.album_join_success);
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (!this.activity.isFinishing()) {
            this.activity.setProgressDialogVisibility(false, null);
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(this.activity, message);
            return Boolean.TRUE;
        }
        return null;
    }
}
