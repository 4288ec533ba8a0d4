/*
 * Retry handler that switches to the Progress state before reloading, so the loading hint replaces
 * the error page while the request runs.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.View;

/**
 * 点击重新加载
 *
 */
class NearRetryClickListener implements View.OnClickListener
{
    final AlbumFoundListNearFragment hostFragment;

    NearRetryClickListener(AlbumFoundListNearFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        hostFragment.setViewState(NearViewState.Progress);
        hostFragment.loadData(true);
    }
}
