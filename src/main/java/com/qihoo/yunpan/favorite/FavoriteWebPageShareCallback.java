/*
 * Share callback for the favorite web-page tab. It holds the tab fragment and, after a successful
 * share, reaches into its adapter and mode directly, turning selection off before switching the
 * mode.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * After a successful share, leaves selection mode and returns to normal mode; failure changes
 * nothing.
 */
class FavoriteWebPageShareCallback extends EmptyNodeListCallback {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageShareCallback(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        this.fragment.adapter.setSelectMode(false);
        this.fragment.setMode(FavoriteWebPageTabFragment.MODE_NORMAL);
    }

    /**
     * Failure is left empty, so the adapter stays in selection mode with the same items selected.
     */
    @Override
    public void onFailure() {
    }
}
