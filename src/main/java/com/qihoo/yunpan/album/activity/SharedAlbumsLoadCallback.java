/*
 * Handles the shared-album load result for AlbumUserInfoActivity. On success it shows or hides
 * that screen's shareAlbumLayout and passes a non-empty list to showAlbumPreview. On failure it
 * shows the album manager's error message as a toast. Both paths return null and do nothing once
 * the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Loads the user's shared albums for the profile screen.
 */
class SharedAlbumsLoadCallback implements SimpleTaskCallback {
    final AlbumUserInfoActivity activity;

    SharedAlbumsLoadCallback(final AlbumUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        // Results that arrive after the activity has started finishing are ignored, so no toast
        // appears over a closing screen.
        if(!activity.isFinishing()) {
            // The album manager turns the raw error object into a message the user can read.
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
            CommonUtils.showToast(activity, message);
        }

        return null;
    }

    @Override
    public Object taskFinished(final Object result) {
        if(!activity.isFinishing()) {
            // The result is cast without a check, so the loader must deliver an ArrayList or null.
            // Any other type throws ClassCastException.
            ArrayList albums = (ArrayList)result;
            // The album section is shown only when the list is non-null and non-empty.
            // Otherwise it is set INVISIBLE, which keeps its space.
            if((albums != null) && (!albums.isEmpty())) {
                CommonUtils.setVisibilityIfChanged(activity.shareAlbumLayout, View.VISIBLE);
                activity.showAlbumPreview(albums);
            }
            else {
                CommonUtils.setVisibilityIfChanged(activity.shareAlbumLayout, View.INVISIBLE);
            }
        }

        return null;
    }
}
