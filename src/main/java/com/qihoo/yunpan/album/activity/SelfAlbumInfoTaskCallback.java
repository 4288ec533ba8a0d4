/*
 * Stores freshly loaded album info on the settings activity and shows it. If the activity is
 * finishing it returns null; if the result is null it keeps the old info and returns TRUE.
 * Failures are ignored.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SelfAlbumInfoTaskCallback implements SimpleTaskCallback {
    final SelfAlbumSettingsActivity activity;

    SelfAlbumInfoTaskCallback(SelfAlbumSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object object) {
        if (!activity.isFinishing()) {
            AlbumInfo obj = (AlbumInfo) object;
            if (obj == null) {
                return Boolean.TRUE;
            }
            activity.albumInfo = obj;
            activity.showAlbumInfo();
        } else {
            return null;
        }
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object object) {
        return null;
    }
}
