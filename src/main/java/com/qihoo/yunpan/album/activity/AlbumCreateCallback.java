/*
 * Handles the result of an album-creation task for AlbumCreateActivity. Both outcomes hide the
 * progress dialog first. On success with a non-null album, it broadcasts the album through the
 * album manager, returns it to the caller as the "album" extra and finishes the screen. On
 * failure, it shows the manager's error text and leaves the screen open.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumCreateCallback implements SimpleTaskCallback
{
    final AlbumCreateActivity activity;

    AlbumCreateCallback(AlbumCreateActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        // A null result only hides the dialog: no result is set and the screen stays open.
        AlbumInfo albumInfo = (AlbumInfo) data;
        if (albumInfo != null) {
            // Announces the new album to list listeners before the caller receives it.
            GlobalManager.getInstance().getAlbumManager().dispatch(275251201, albumInfo);
            Intent intent = new Intent();
            intent.putExtra("album", albumInfo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
