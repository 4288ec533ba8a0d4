/*
 * Receives album info loaded for the settings screen, stores it on the activity and binds it to
 * the views. Failures return null and give no feedback.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumSettingsLoadCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;
    AlbumSettingsLoadCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        AlbumInfo albumInfo = (AlbumInfo)value;
        // A null result keeps the previous album info and skips binding, but still returns TRUE.
        if (albumInfo == null) {
            return Boolean.TRUE;
        }
        activity.albumInfo = albumInfo;
        activity.bindData();
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        return null;
    }
}
