/*
 * Handles the result of deleting a user entry. On success it dispatches an event, hides the
 * progress dialog, and closes the screen with RESULT_OK and a "delete" extra set to true. On
 * failure it hides the dialog and shows the album manager's message as a toast, and the screen
 * stays open.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumOlderUserDeleteCallback implements SimpleTaskCallback {
    final AlbumOlderUserInfoActivity activity;
    AlbumOlderUserDeleteCallback(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        // Event 301465603 is dispatched with this screen's user id before the screen finishes.
        GlobalManager.getInstance().getAlbumManager().dispatch(301465603, activity.userId);
        activity.setProgressDialogVisibility(false, null);
        Intent data = new Intent();
        data.putExtra("delete", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        return null;
    }
    @Override
    public Object taskFailed(Object value) {
        activity.setProgressDialogVisibility(false, null);
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return null;
    }
}
