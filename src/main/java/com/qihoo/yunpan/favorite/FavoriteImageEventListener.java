/*
 * Handles the result of loading the image favourites while the fragment is attached. Both outcomes
 * call scheduleRefresh first; then a null or empty list shows the empty state, and a failure shows
 * the network error.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.List;

/**
 * Result of loading the image favourites: ends the refresh and shows the empty or error state.
 */
class FavoriteImageEventListener implements SimpleTaskCallback {

    final FavoriteImageFragment fragment;

    FavoriteImageEventListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object result) {
        if (fragment.isAdded()) {
            fragment.scheduleRefresh();
            // A non-empty list changes nothing here.
            if (result == null || ((List<?>) result).isEmpty()) {
                fragment.showEmpty();
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (fragment.isAdded()) {
            fragment.scheduleRefresh();
            fragment.showNetError(result);
        }
        return null;
    }
}
