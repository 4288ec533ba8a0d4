/*
 * Completes an album rename from the settings screen. Both outcomes hide the progress dialog.
 * Success shows the edit-name toast and dispatches event 275251201, and failure shows the album
 * manager's error text as a toast. While the activity is finishing, neither path does anything and
 * null is returned.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumSettingsRenameCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;
    AlbumSettingsRenameCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.setProgressDialogVisibility(false, null);
        CommonUtils.showToastRes(activity, R.string.album_edit_name_sucess);
        GlobalManager.getInstance().getAlbumManager().dispatch(275251201);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.setProgressDialogVisibility(false, null);
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
