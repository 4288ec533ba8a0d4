/*
 * Receives the outcome of the task that adds picked photos to an album, for
 * AlbumUploadPanPhotoActivity. Progress updates rewrite the dialog text. Every final callback
 * hides the progress dialog. Finish and cancel then close the activity. The task's result Pair
 * carries the list of added items in first, and that size is measured against the full selection
 * passed in here.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class AddToAlbumTaskCallback implements TaskCallback {
    /**
     * The full selection that was submitted; only its size is read, as the total for the
     * partial-success message.
     */
    final List list;
    final AlbumUploadPanPhotoActivity activity;

    AddToAlbumTaskCallback(final AlbumUploadPanPhotoActivity activity, final List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Object taskFailed(final Object error) {
        activity.setProgressDialogVisibility(false, null);
        String result = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(activity, result);
        return null;
    }

    @Override
    public Object taskFinished(final Object result) {
        activity.setProgressDialogVisibility(false, null);
        // The album manager event is dispatched with the album before the toast, so observers of
        // that album refresh even though the activity finishes right after.
        activity.coreManager.getAlbumManager().dispatch(275251201, new Object[]{activity.album});
        Pair pair = (Pair)result;
        int addedCount = ((ArrayList)pair.first).size();
        int totalCount = list.size();
        // Example: 5 photos selected and 5 added gives add_to_album_suc with 5; 5 selected and 3
        // added gives add_to_album_suc2 with 3 added and 2 not added.
        String message = addedCount == totalCount?activity.getString(R.string.add_to_album_suc, new Object[]{Integer.valueOf(addedCount)}):activity.getString(R.string.add_to_album_suc2, new Object[]{Integer.valueOf(addedCount), Integer.valueOf(totalCount - addedCount)});
        CommonUtils.showToast(activity, message);
        activity.finish();
        return null;
    }

    @Override
    public Object taskCanceled(final Object result) {
        activity.setProgressDialogVisibility(false, null);
        Pair pair = (Pair)result;
        int addedCount = ((ArrayList)pair.first).size();
        // On cancel, the dispatch and toast happen only if something was already added; with 0
        // added the activity just closes.
        if(addedCount > 0) {
            activity.coreManager.getAlbumManager().dispatch(275251201, new Object[]{activity.album});
            CommonUtils.showToast(activity, activity.getString(R.string.add_to_album_suc, new Object[]{Integer.valueOf(addedCount)}));
        }

        activity.finish();
        return null;
    }

    @Override
    public Object taskProcessing(final Object progress) {
        Pair pair = (Pair)progress;
        // The progress Pair's two values are passed straight into the add_to_album_progress format
        // in order.
        activity.updateProgressDialogMessage(activity.getString(R.string.add_to_album_progress, new Object[]{pair.first, pair.second}));
        return null;
    }
}
