/*
 * Applies the fetched state of the photo update notification box on the settings screen. Unless
 * the activity is finishing, the box is enabled again on every outcome; when it is finishing,
 * nothing is done and null is returned.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumSettingsCheckCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;

    AlbumSettingsCheckCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        // A null result enables the box but keeps its current checked state, and returns null
        // rather than TRUE.
        if (value == null) {
            activity.photoUpdateNotifyBox.setEnabled(true);
            return null;
        }
        activity.photoUpdateNotifyBox.setChecked((Boolean) value);
        activity.photoUpdateNotifyBox.setEnabled(true);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.photoUpdateNotifyBox.setEnabled(true);
        // On failure the checked state is flipped from whatever the box shows now, then the
        // manager's error message is shown as a toast.
        activity.photoUpdateNotifyBox.setChecked(!activity.photoUpdateNotifyBox.isChecked());
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }


}
