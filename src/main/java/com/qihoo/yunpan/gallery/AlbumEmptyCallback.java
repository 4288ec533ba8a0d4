/*
 * Callback for a node-list operation whose success and failure handlers both have empty bodies. It
 * only keeps a reference to the album fragment it was built for.
 */
package com.qihoo.yunpan.gallery;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class AlbumEmptyCallback extends EmptyNodeListCallback {
    final GalleryAlbumFragment albumFragment;

    AlbumEmptyCallback(GalleryAlbumFragment fragment) {
        albumFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> itemList) {
    }

    @Override
    public void onFailure() {
    }
}
