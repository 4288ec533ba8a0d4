/*
 * Completes a change to the join verification box on the settings screen. Unlike the photo-allow
 * callback, success only enables the box again and dispatches no event. A finishing activity is
 * left alone.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumSettingsToggleCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;
    AlbumSettingsToggleCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.joinVerifyBox.setEnabled(true);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.joinVerifyBox.setEnabled(true);
        // Failure flips the checked state from what the box currently shows, then shows the album
        // manager's message as a toast.
        activity.joinVerifyBox.setChecked(!activity.joinVerifyBox.isChecked());
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
