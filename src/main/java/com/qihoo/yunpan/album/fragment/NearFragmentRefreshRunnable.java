/*
 * Tells the nearby fragment's pull-to-refresh list that its refresh is complete, which stops the
 * indicator; as a view call it belongs on the main thread.
 */
package com.qihoo.yunpan.album.fragment;

/**
 * 刷新列表视图
 *
 */
class NearFragmentRefreshRunnable implements Runnable
{
    final AlbumFoundListNearFragment hostFragment;

    NearFragmentRefreshRunnable(AlbumFoundListNearFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void run()
    {
        this.hostFragment.pullRefreshListView.onRefreshComplete();
    }
}
