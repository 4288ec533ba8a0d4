/*
 * Handles the outcome of renaming an album on the settings activity. Success shows the name held
 * in albumInfo, shows a success toast and notifies the album manager. Failure restores
 * previousName when it is non-empty and shows the error as a toast. Each outcome closes the
 * progress dialog; both methods return null and skip everything once the activity is finishing,
 * and return TRUE otherwise.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import org.apache.http.util.TextUtils;

class SelfAlbumNameTaskCallback implements SimpleTaskCallback {
    final SelfAlbumSettingsActivity activity;

    SelfAlbumNameTaskCallback(SelfAlbumSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object object) {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);
            activity.nameTextView.setText(activity.albumInfo.name);
            CommonUtils.showToastRes(activity, R.string.album_edit_name_sucess);
            GlobalManager.getInstance().getAlbumManager().dispatch(275251201, new Object[0]);
        } else {
            return null;
        }
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object object) {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);
            // An empty or null previousName leaves albumInfo.name as it is.
            if (!TextUtils.isEmpty(activity.previousName)) {
                activity.albumInfo.name = activity.previousName;
            }
            String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(object);
            CommonUtils.showToast(activity, errorMsg);
        } else {
            return null;
        }
        return Boolean.TRUE;
    }
}
