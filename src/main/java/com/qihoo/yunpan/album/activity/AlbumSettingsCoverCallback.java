/*
 * Completes a cover change on the settings screen. Success stores the selected node's id as the
 * album's tag, redraws the cover with a listener that closes the progress dialog, and dispatches
 * event 275251201. Failure closes the dialog, drops the selected node and shows the error as a
 * toast.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.ui.ImageHelper;

class AlbumSettingsCoverCallback implements SimpleTaskCallback {
    final AlbumSettingsActivity activity;

    AlbumSettingsCoverCallback(AlbumSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        // The progress dialog stays up on success; the image listener hides it when the cover load
        // ends.
        activity.albumInfo.tag = activity.selectedNode.nid;
        ImageHelper.displayAlbumCover(activity.albumInfo, activity.coverImage, new AlbumSettingsCoverImageListener(this));
        GlobalManager.getInstance().getAlbumManager().dispatch(275251201);
        return Boolean.TRUE;
    }
    @Override
    public Object taskFailed(Object value) {
        if (activity.isFinishing()) {
            return null;
        }
        activity.setProgressDialogVisibility(false, null);
        activity.selectedNode = null;
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(value);
        CommonUtils.showToast(activity, errMessage);
        return Boolean.TRUE;
    }
}
