/*
 * Reacts to an add-photos-to-album task. Progress updates rewrite the progress dialog's message,
 * and finishing, cancelling or failing close the dialog and report the outcome by toast. On
 * finish, or on a cancel that added at least one file, the activity reloads and the album manager
 * is told about the album by its id.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SelfAlbumAddTaskCallback implements TaskCallback {
    final SelfAlbumNodeActivity activity;
    final ArrayList files;

    SelfAlbumAddTaskCallback(SelfAlbumNodeActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public Object taskFinished(Object object) {
        activity.setProgressDialogVisibility(false, null);
        activity.reload(true);
        activity.globalManager.getAlbumManager().dispatch(275251201, new Object[]{activity.albumId});
        // The result pair's first element lists the files that were added, and its size is the
        // success count.
        Pair addAlbumResult = (Pair) object;
        int successCount = ((ArrayList) addAlbumResult.first).size();
        int allCount = files.size();

        // Example: 10 files with 7 added gives the partial message with 7 and 3, while all 10
        // added gives the plain success message with 10.
        String msgStr = successCount == allCount ? activity.getResources().getString(R.string.add_to_album_suc, successCount)
                : activity.getResources().getString(R.string.add_to_album_suc2, successCount, allCount - successCount);
        CommonUtils.showToast(activity, msgStr);
        return null;
    }

    @Override
    public Object taskProcessing(Object object) {
        // The pair's two values fill the progress string's two placeholders, in order.
        Pair pair = (Pair) object;
        activity.updateProgressDialogMessage(activity.getResources().getString(R.string.add_to_album_progress, pair.first, pair.second));
        return null;
    }

    @Override
    public Object taskCanceled(Object object) {
        activity.setProgressDialogVisibility(false, null);

        Pair addAlbumResult = (Pair) object;
        int successCount = ((ArrayList) addAlbumResult.first).size();
        // A cancel that added nothing only closes the dialog.
        if (successCount > 0) {
            activity.globalManager.getAlbumManager().dispatch(275251201, new Object[]{activity.albumId});
            activity.reload(true);
            CommonUtils.showToast(activity, activity.getResources().getString(R.string.add_to_album_suc, successCount));
        }
        return null;
    }

    @Override
    public Object taskFailed(Object object) {
        activity.setProgressDialogVisibility(false, null);
        String errMsg = activity.globalManager.getAlbumManager().getErrorMessage(object);
        CommonUtils.showToast(activity, errMsg);
        return null;
    }
}
