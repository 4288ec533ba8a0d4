/*
 * Runnable that ends a pull-to-refresh on the web page tab. It clears the view's tag only when the
 * tag is still the fragment's LOCK object, then marks the refresh as complete.
 */
package com.qihoo.yunpan.favorite;

class FavoriteWebPageTabClearTagTask implements Runnable {

    final FavoriteWebPageTabFragment fragment;
    
    public FavoriteWebPageTabClearTagTask(FavoriteWebPageTabFragment favoriteWebPageTabFragment) {
        super();
        this.fragment = favoriteWebPageTabFragment;
    }
    @Override
    public void run() {
        if (fragment.pullToRefreshListView.getTag() == FavoriteWebPageTabFragment.LOCK) {
            fragment.pullToRefreshListView.setTag(null);
        }
        fragment.pullToRefreshListView.onRefreshComplete();
    }

}
