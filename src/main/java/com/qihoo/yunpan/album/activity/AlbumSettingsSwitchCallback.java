/*
 * Completes a change to the photo-allow box on the settings screen. Success dispatches event
 * 275251201 and enables the box again. Failure enables it again, flips its checked state and shows
 * the album manager's message as a toast. A finishing activity is left alone.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumSettingsSwitchCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;
    AlbumSettingsSwitchCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        GlobalManager.getInstance().getAlbumManager().dispatch(275251201);
        activity.photoAllowBox.setEnabled(true);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        // Enabling comes before the flip, so the box is usable again whatever the error.
        activity.photoAllowBox.setEnabled(true);
        activity.photoAllowBox.setChecked(!activity.photoAllowBox.isChecked());
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
