/*
 * Retry button on the web page tab's error page: it shows the progress state and then reloads the
 * list.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;

class FavoriteWebPageTabRetryListener implements OnClickListener {

    final FavoriteWebPageTabFragment fragment;
    @Override
    public void onClick(View v) {
        // The state changes first, so progress is shown before the load starts.
        fragment.updateState(FavoriteWebPageState.Progress);
        fragment.loadList();
    }

    FavoriteWebPageTabRetryListener(FavoriteWebPageTabFragment favoriteWebPageTabFragment) {
        super();
        this.fragment = favoriteWebPageTabFragment;
    }

}
