/*
 * Tells the host fragment's pull-to-refresh list that its refresh has finished, which stops the
 * indicator; as a view call it belongs on the main thread.
 */
package com.qihoo.yunpan.album.fragment;

/**
 * 刷新列表视图
 *
 */
class HotFragmentRefreshRunnable implements Runnable
{
    final AlbumFoundListHotFragment hostFragment;

    HotFragmentRefreshRunnable(AlbumFoundListHotFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void run()
    {
        this.hostFragment.pullRefreshListView.onRefreshComplete();
    }
}
