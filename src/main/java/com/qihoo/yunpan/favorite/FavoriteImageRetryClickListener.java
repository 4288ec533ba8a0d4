/*
 * Reloads the image favourites by calling the fragment's refresh(), the same reload that a
 * pull-to-refresh starts.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

/**
 * Retry button of the network error state.
 */
class FavoriteImageRetryClickListener implements View.OnClickListener {

    final FavoriteImageFragment fragment;

    FavoriteImageRetryClickListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
