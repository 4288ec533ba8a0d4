/*
 * Receives the album manager's callbacks for a transfer started by AlbumTransferDialog and turns
 * each one into UI work on that dialog: progress text, toasts, and its success, cancel or failure
 * hooks. Finished and canceled results arrive as a Pair of node lists. The first list holds the
 * nodes that were transferred. The second list is only counted into the copy_to_album_same
 * message. For a cut, the transferred nodes are also dispatched to the album manager together with
 * the target album.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.List;

class AlbumTransferCallback implements TaskCallback {

    final AlbumTransferDialog owner;

    AlbumTransferCallback(AlbumTransferDialog dialog) {
        owner = dialog;
    }

    @Override
    public Object taskFinished(Object arg) {
        owner.setProgressDialogVisibility(false);
        // Hides the progress dialog before dispatching the code, so the toast below appears over
        // the underlying screen.
        owner.mGlobalManager.getAlbumManager().dispatch(275251201);// 修改相册
        @SuppressWarnings("unchecked")
        Pair<List<FileNode>, List<FileNode>> pair = (Pair<List<FileNode>, List<FileNode>>) arg;
        int cnt = pair.first.size();
        // The message is chosen from the transferred count cnt and the requested count n. For
        // example, 10 requested and 10 done picks the single-count string with 10, while 10
        // requested and 7 done picks the "2" string with 7 and 3.
        int n = owner.items.size();
        String msg = null;
        if (owner.cut) {
            if (cnt == n) {
                msg = owner.context.getString(R.string.cut_to_album_suc, cnt);
            }
            else {
                msg = owner.context.getString(R.string.cut_to_album_suc2, cnt, n - cnt);
            }
            owner.mGlobalManager.getAlbumManager().dispatch(275251202, owner.album, pair.first);// 修改相册
        }
        else {
            if (cnt == n) {
                msg = owner.context.getString(R.string.copy_to_album_suc, cnt);
                
            }
            else {
                msg = owner.context.getString(R.string.copy_to_album_suc2, cnt, n - cnt);
            }
        }
        // A non-empty second list appends a comma and its count to whichever message was chosen,
        // so two such nodes add the same-file text with 2.
        if (pair.second.size() > 0) {
            msg += "," + owner.context.getString(R.string.copy_to_album_same, pair.second.size());

        }
         CommonUtils.showToast(owner.context, msg);
        
        // Runs after the toast, passing only the transferred nodes, not the whole requested list.
        owner.onSuccess(pair.first);
        return null;
    }

    @Override
    public Object taskProcessing(Object arg) {
        // The two values fill the same progress format that start uses with 0 and the item count.
        Pair<?, ?> pair = (Pair<?, ?>) arg;
        if (owner.cut) {
            owner.updateProgressDialogMessage(owner.context.getString(R.string.cut_to_album_progress, pair.first,
                    pair.second));
        }
        else {
            owner.updateProgressDialogMessage(owner.context.getString(R.string.copy_to_album_progress, pair.first,
                    pair.second));
        }
        return null;
    }

    @Override
    public Object taskCanceled(Object arg) {
        owner.mGlobalManager.getAlbumManager().dispatch(275251201);// 修改相册
        @SuppressWarnings("unchecked")
        Pair<List<FileNode>, List<FileNode>> pair = (Pair<List<FileNode>, List<FileNode>>) arg;
        // This is the list overload of onCancel, not the no-arg onCancel that AlbumTransferDialog
        // overrides to shut down its token.
        owner.onCancel(pair.first);
        int cnt = pair.first.size();
        // Nodes finished before the cancel are still reported. A cut also dispatches them to the
        // album, as in taskFinished. Zero finished nodes shows no toast.
        if (cnt > 0) {
            String msg;
            if (owner.cut) {
                msg = owner.context.getString(R.string.cut_to_album_suc, cnt);
                owner.mGlobalManager.getAlbumManager().dispatch(275251202, owner.album,
                        pair.first);// 修改相册
            }
            else {
                msg = owner.context.getString(R.string.copy_to_album_suc, cnt);
            }
             CommonUtils.showToast(owner.context, msg);
        }

        return null;
    }

    @Override
    public Object taskFailed(Object arg) {
        owner.setProgressDialogVisibility(false);
        // The album manager turns the raw failure argument into the toast text.
        String msg = owner.mGlobalManager.getAlbumManager().getErrorMessage(arg);
        CommonUtils.showToast(owner.context, msg);
        owner.onFailure();
        return null;
    }

}
