package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Like the toggle callback, but success also sends the refresh event.
 */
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
        GlobalManager.getInstance().getAlbumManager().sendEvent(275251201);
        activity.switchView.setEnabled(true);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.switchView.setEnabled(true);
        // Reverts the optimistic switch change on failure.
        activity.switchView.setChecked(!activity.switchView.isChecked());
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
