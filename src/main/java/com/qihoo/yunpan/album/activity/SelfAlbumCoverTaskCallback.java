/*
 * Handles the result of a cover change on the settings activity. On success it points the album's
 * tag at the chosen node id, redraws the cover, and leaves closing the dialog to a load listener.
 * On failure it closes the dialog, forgets the chosen node and shows the error as a toast. Both
 * methods return null and do nothing once the activity is finishing, and return TRUE otherwise.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.ui.ImageHelper;

class SelfAlbumCoverTaskCallback implements SimpleTaskCallback {
    final SelfAlbumSettingsActivity activity;

    SelfAlbumCoverTaskCallback(SelfAlbumSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object object) {
        if (!activity.isFinishing()) {
            activity.albumInfo.tag = activity.coverNode.nid;
            ImageHelper.displayAlbumCover(activity.albumInfo, activity.coverImageView, new SelfAlbumCoverLoadListener(this));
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
            activity.coverNode = null;
            String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(object);
            CommonUtils.showToast(activity, errorMsg);
        } else {
            return null;
        }
        return Boolean.TRUE;
    }
}
