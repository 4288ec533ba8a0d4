/*
 * Retry handler: shows the Progress state first, then calls checkAccountReady, so the spinner is
 * visible before the account check begins.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FavoriteFilesRetryListener implements View.OnClickListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesRetryListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showState(FavoriteFilesState.Progress);
        this.fragment.checkAccountReady();
    }
}
