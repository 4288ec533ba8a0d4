/*
 * Handles the end of a task whose results are appended to the web-page favorites list. While the
 * fragment is attached, both outcomes hide the fetching zone, show the file count view and
 * schedule the next refresh.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FavoriteWebPageTaskCallback implements SimpleTaskCallback {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageTaskCallback(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (this.fragment.isAdded()) {
            this.fragment.setFetchingZoneVisible(false);
            CommonUtils.setVisibilityIfChanged(this.fragment.fileCountView, View.VISIBLE);
            this.fragment.scheduleRefresh();
            ArrayList list = (ArrayList) obj;
            // An empty batch only refreshes the count text and leaves the adapter unchanged.
            if (list.isEmpty()) {
                this.fragment.updateCountText();
            } else {
                this.fragment.adapter.appendItems(list);
                this.fragment.adapter.notifyDataSetChanged();
                // Fast scroll depends on this batch's size alone, not on the adapter total: a
                // batch of 301 turns it on, one of 300 turns it off.
                this.fragment.listView.setFastScrollEnabled(list.size() > 300);
                this.fragment.updateCountText();
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (this.fragment.isAdded()) {
            CommonUtils.setVisibilityIfChanged(this.fragment.fileCountView, View.VISIBLE);
            this.fragment.setFetchingZoneVisible(false);
            this.fragment.scheduleRefresh();
        }
        return null;
    }
}
