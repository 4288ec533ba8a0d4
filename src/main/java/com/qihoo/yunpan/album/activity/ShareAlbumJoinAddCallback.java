/*
 * Handles the result of adding a shared album on the share-join screen. While the activity is not
 * finishing, both paths hide the progress dialog and return TRUE. Success shows a toast and calls
 * onAlbumAdded; failure shows the album manager's error text. A finishing activity gets no UI
 * change and a null return.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ShareAlbumJoinAddCallback implements SimpleTaskCallback {

    final ShareAlbumJoinActivity activity;

    ShareAlbumJoinAddCallback(ShareAlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!this.activity.isFinishing()) {
            this.activity.setProgressDialogVisibility(false, null);
            CommonUtils.showToastRes(this.activity, R.string.album_add_success);
            this.activity.onAlbumAdded();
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
