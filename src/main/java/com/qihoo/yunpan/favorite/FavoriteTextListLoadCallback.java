/*
 * Node-list callback for the text list. On success, while the fragment is attached, it returns to
 * mode 0 and removes the returned nodes from the adapter. It then shows the header or the empty
 * state depending on the remaining count, and reloads the list. Failure does nothing.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FavoriteTextListLoadCallback extends EmptyNodeListCallback {
    final FavoriteTextListFragment fragment;

    FavoriteTextListLoadCallback(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        // A detached fragment skips all view work.
        if (!fragment.isAdded())
            return;
        fragment.setMode(0);
        fragment.adapter.removeItems(nodes);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.adapter.getCount() == 0) {
            CommonUtils.setVisibilityAll(8, new View[] { fragment.headerView });
            fragment.updateState(FavoriteViewState.Empty);
        } else {
            CommonUtils.setVisibilityAll(0, new View[] { fragment.headerView });
            fragment.updateViews();
        }
        // The reload runs after the local removal, whether or not any rows remain.
        fragment.loadList();
    }

    @Override
    public void onFailure() {
    }
}
