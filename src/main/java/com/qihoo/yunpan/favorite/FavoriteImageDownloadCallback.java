/*
 * Handles the end of a download of the selected image favourites. On success it has the fragment
 * reset to its list and ignores the returned nodes.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Leaves selection mode once the chosen images are downloaded.
 */
class FavoriteImageDownloadCallback extends EmptyNodeListCallback {

    final FavoriteImageFragment fragment;

    FavoriteImageDownloadCallback(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        fragment.resetToList();
    }
}
