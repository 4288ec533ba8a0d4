package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * End of a menu action on the selected images (2 share, 3 delete): leaves selection mode, and
 * reloads after a delete.
 */
class FavoriteImageTaskCallback extends EmptyNodeListCallback {

    final FavoriteImageFragment fragment;
    final int what;

    FavoriteImageTaskCallback(FavoriteImageFragment fragment, int what) {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        fragment.resetToList();
        // Only a delete changes the set of images, so only code 3 reloads. A share (2) keeps the
        // list as it is.
        if (what == 3) {
            fragment.refresh();
        }
    }
}
