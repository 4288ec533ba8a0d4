/*
 * Handles the end of a delete of the selected file favourites. On success it turns the adapter's
 * selection mode off and then sets the fragment to mode 0, ignoring the returned nodes.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Leaves selection mode once the selected files are deleted.
 */
class FavoriteFilesDeleteListener extends EmptyNodeListCallback {

    final FavoriteFilesFragment fragment;

    FavoriteFilesDeleteListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        fragment.adapter.setSelectionMode(false);
        fragment.setMode(0);
    }
}
