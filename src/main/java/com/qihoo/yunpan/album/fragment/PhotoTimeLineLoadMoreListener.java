package com.qihoo.yunpan.album.fragment;

class PhotoTimeLineLoadMoreListener implements com.fenredex.api.yunpan.pulltorefresh.OnLastItemVisibleListener
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineLoadMoreListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onLastItemVisible()
    {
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
        hostFragment.selectionHelper.loadFrom(offset);
    }
}
