/*
 * Applies the result of loading a folder's files in AlbumUploadPanPhotoActivity. On failure it
 * sets the error text, empties the adapter and shows the NetError state. On success it ignores
 * responses for any folder other than the current node. Otherwise it filters by the selected
 * category and shows either the list or the empty state.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;

class AlbumUploadLoadCallback implements SimpleTaskCallback {
    final AlbumUploadPanPhotoActivity activity;

    AlbumUploadLoadCallback(final AlbumUploadPanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        // With a null error the errorView keeps its previous text, but the list is still cleared
        // and NetError is still shown.
        if(error != null) {
            ApiException exception = (ApiException)error;
            // A missing response or an errorCode of 0 counts as no network; any other code is
            // looked up in the table schema as its decimal string, with the server message as
            // fallback.
            if(exception == null || exception.response == null || exception.response.errorCode == 0) {
                activity.errorView.setText(R.string.network_disabled);
            }
            else {
                String message = activity.coreManager.getTableSchema().getErrorText(String.valueOf(exception.response.errorCode), exception.response.errorMessage);
                activity.errorView.setText(message);
            }
        }

        activity.adapter.setFiles(new ArrayList<FileNode>());
        activity.adapter.notifyDataSetChanged();
        AlbumUploadPanPhotoActivity.showViewState(activity, UploadViewState.NetError);
        return null;
    }

    @Override
    public Object taskFinished(final Object result) {
        Pair pair = (Pair)result;
        Object ret = Boolean.valueOf(true);
        // pair.first is the node id the load was for; a reply for a folder the user has already
        // left is dropped, and Boolean.TRUE is returned instead of null.
        if(pair != null && activity.currentNode.nid.equals(pair.first)) {
            ArrayList files = (ArrayList)((Pair)pair.second).first;
            // A listMode of -1 means no filter. Example: with listMode 2 and entries [folder,
            // category 2, category 3], the list becomes [folder, category 2].
            if(activity.listMode != -1) {
                // keep folders and files of the selected category only
                Iterator iterator = files.iterator();
                // Removing through the Iterator is what allows in-place deletion while walking;
                // list.remove inside this loop would throw ConcurrentModificationException.
                while(iterator.hasNext()) {
                    FileNode file = (FileNode)iterator.next();
                    if(file.fileCategory != activity.listMode && !file.isDir()) {
                        iterator.remove();
                    }
                }
            }

            AlbumUploadPanPhotoActivity.updateFileList(activity, files);
            if(files.isEmpty()) {
                AlbumUploadPanPhotoActivity.showViewState(activity, UploadViewState.Empty);
            }
            else {
                AlbumUploadPanPhotoActivity.updateFileList(activity, files);
                AlbumUploadPanPhotoActivity.showViewState(activity, UploadViewState.List);
            }

            ret = null;
        }

        return ret;
    }
}
