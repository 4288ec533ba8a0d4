/*
 * Receives the result of adding members to an album, and both paths first hide the progress
 * dialog. Success shows a toast, sets RESULT_OK and closes the screen. Failure shows the album
 * manager's error text as a toast and keeps the screen open.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumMemberAddCallback implements SimpleTaskCallback {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddCallback(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        this.activity.setProgressDialogVisibility(false, this.activity.progressDialogListener);
        CommonUtils.showToastRes(this.activity, R.string.album_member_add_success);
        // RESULT_OK tells the caller that members were added before this screen closes.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object obj) {
        this.activity.setProgressDialogVisibility(false, this.activity.progressDialogListener);
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(this.activity, message);
        return Boolean.TRUE;
    }
}
