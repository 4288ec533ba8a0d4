package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Applies a refreshed album list to the user info screen. It behaves like the initial load
 * callback, except that a non-empty list goes to updateAlbums instead of setAlbums. A failure
 * shows the album manager's error as a toast, and a finishing activity is skipped.
 */
class UserAlbumRefreshCallback implements SimpleTaskCallback {
    final AlbumOlderUserInfoActivity activity;
    UserAlbumRefreshCallback (AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object msg) {
        if (!activity.isFinishing()) {
            ArrayList albumInfos = (ArrayList) msg;
            // Null or empty results make the album section INVISIBLE rather than GONE, so the
            // layout keeps its space.
            if (albumInfos != null && !albumInfos.isEmpty()) {
                CommonUtils.setVisibilityIfChanged(activity.albumLayout, View.VISIBLE);
                activity.updateAlbums(albumInfos);
            } else {
                CommonUtils.setVisibilityIfChanged(activity.albumLayout, View.INVISIBLE);
            }
        }
        return null;
    }
    @Override
    public Object taskFailed(Object msg) {
        if (!activity.isFinishing()) {
            String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(msg);
            CommonUtils.showToast(activity, errMessage);
        }
        return null;
    }
}
