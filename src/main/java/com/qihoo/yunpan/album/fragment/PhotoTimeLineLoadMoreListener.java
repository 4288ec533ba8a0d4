/*
 * Starts loading the next page of timeline photos when the last item becomes visible, using the
 * adapter's current photo count as the offset.
 */
package com.qihoo.yunpan.album.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PhotoTimeLineLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineLoadMoreListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onLastItemVisible()
    {
        // The loading flag set below blocks repeat triggers while a page is in flight; an empty
        // adapter, with offset 0, starts no load here.
        if (hostFragment.loading)
        {
            return;
        }
        int offset = hostFragment.adapter.getPhotoCount();
        if (offset <= 0)
        {
            return;
        }

        hostFragment.loading = true;
        hostFragment.setFooterText("");
        hostFragment.fileListLoader.loadFrom(offset);
    }
}
