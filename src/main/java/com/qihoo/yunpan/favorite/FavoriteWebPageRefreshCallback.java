/*
 * Result handler for a refresh task on the web-page tab. While the fragment is attached, both
 * outcomes call scheduleRefresh; a success also passes the result list to showList, and a failure
 * leaves the current list as it is. Both return null.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FavoriteWebPageRefreshCallback implements SimpleTaskCallback {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageRefreshCallback(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object res) {
        if (this.fragment.isAdded()) {
            this.fragment.scheduleRefresh();
            this.fragment.showList((ArrayList) res);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (this.fragment.isAdded()) {
            this.fragment.scheduleRefresh();
        }
        return null;
    }
}
