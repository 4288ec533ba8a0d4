/*
 * Fills the web-page tab after a full load, only while the fragment is attached: it returns to
 * normal mode, replaces all adapter items with the loaded nodes and redraws. An empty result hides
 * the file count view (8 is View.GONE) and switches to the Empty state; otherwise the count view
 * is shown (0 is View.VISIBLE) and its text updated.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.ArrayList;
import java.util.List;

class FavoriteWebPageLoadCallback extends EmptyNodeListCallback {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageLoadCallback(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        if (this.fragment.isAdded()) {
            this.fragment.setMode(FavoriteWebPageTabFragment.MODE_NORMAL);
            this.fragment.adapter.replaceItems((ArrayList) nodes);
            this.fragment.adapter.notifyDataSetChanged();
            if (this.fragment.adapter.getCount() == 0) {
                CommonUtils.setVisibilityAll(8, new View[]{this.fragment.fileCountView});
                this.fragment.updateState(FavoriteWebPageState.Empty);
                return;
            }
            CommonUtils.setVisibilityAll(0, new View[]{this.fragment.fileCountView});
            this.fragment.updateCountText();
        }
    }
}
