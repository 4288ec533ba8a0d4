/*
 * Handles the result of a join request started from the album detail screen. Both outcomes first
 * hide the progress dialog. On failure, the album manager turns the failure payload into a message
 * that is shown as a toast.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumDetailJoinCallback implements SimpleTaskCallback {
    final AlbumDetailActivity activity;

    AlbumDetailJoinCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object msg) {
        activity.setProgressDialogVisibility(false, null);
        // Only type 0 shows the add toast, marks the album info as checked and relabels the entry
        // button; any other type just gets the join toast.
        if (activity.albumInfo.type == 0) {
            CommonUtils.showToastRes(activity, R.string.album_add_success);
            activity.albumInfo.checked = true;
            activity.entryButton.setText(R.string.album_detail_entry);
        } else {
            CommonUtils.showToastRes(activity, R.string.album_join_success);
        }
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object msg) {
        activity.setProgressDialogVisibility(false, null);
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(msg);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
