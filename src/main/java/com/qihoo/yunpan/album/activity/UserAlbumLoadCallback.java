/*
 * Fills the album section of the user info screen with the first loaded album list. A non-empty
 * list shows the section and goes to setAlbums, and a failure shows the album manager's message as
 * a toast. Nothing runs once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class UserAlbumLoadCallback implements SimpleTaskCallback {
    final AlbumOlderUserInfoActivity activity;
    UserAlbumLoadCallback(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object msg) {
        // 相册数据获取
        if (!activity.isFinishing()) {
            ArrayList albumInfos = (ArrayList) msg;
            // A null or empty list hides the section with INVISIBLE, so the section still keeps
            // its space in the layout.
            if (albumInfos != null && !albumInfos.isEmpty()) {
                CommonUtils.setVisibilityIfChanged(activity.albumLayout, View.VISIBLE);
                activity.setAlbums(albumInfos);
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
