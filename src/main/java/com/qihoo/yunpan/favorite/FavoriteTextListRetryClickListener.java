/*
 * Retry button on the error page. It switches the fragment to the progress state before starting a
 * list load, so the spinner is shown while the load runs.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 错误页点击重试
 */
class FavoriteTextListRetryClickListener implements OnClickListener {

    final FavoriteTextListFragment fragment;
    
    FavoriteTextListRetryClickListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onClick(View v) {
        fragment.updateState(FavoriteViewState.Progress);
        fragment.loadList();
    }
}
