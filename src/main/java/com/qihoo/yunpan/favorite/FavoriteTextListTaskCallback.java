/*
 * Result callback for a page fetch in the text list. When the fragment is attached, it hides the
 * fetching area, shows the header, ends loading and appends any returned nodes to the adapter. A
 * failure does the same clean-up without touching the data.
 */
package com.qihoo.yunpan.favorite;

import java.util.ArrayList;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * 拉取成功回调
 */
class FavoriteTextListTaskCallback implements SimpleTaskCallback {
    final FavoriteTextListFragment fragment;

    FavoriteTextListTaskCallback(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object param) {
        // A detached fragment ignores the result.
        if (fragment.isAdded()) {
            fragment.setFetchingZoneVisible(false);
            CommonUtils.setVisibilityIfChanged(fragment.headerView, View.VISIBLE);
            fragment.onLoadFinished();
            ArrayList nodes = (ArrayList) param;
            // An empty page only refreshes the views, leaving the adapter and fast scroll as they
            // were.
            if (nodes.isEmpty()) {
                fragment.updateViews();
            } else {
                fragment.adapter.appendItems(nodes);
                fragment.adapter.notifyDataSetChanged();
                // Fast scroll follows the size of this page, not the whole list: a page of 301
                // nodes enables it, and a page of 300 disables it.
                this.fragment.listView.setFastScrollEnabled((nodes.size() > 300));
                fragment.updateViews();
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object param) {
        if (fragment.isAdded()) {
            CommonUtils.setVisibilityIfChanged(fragment.headerView, View.VISIBLE);
            fragment.setFetchingZoneVisible(false);
            fragment.onLoadFinished();
        }

        return null;
    }
}
