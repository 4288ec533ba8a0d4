/*
 * Runnable, posted by the fetch callback, that smooth-scrolls the fragment's list to position -1,
 * reaching the list through the callback's fragment field.
 */
package com.qihoo.yunpan.favorite;

class FavoriteTextListScrollToTopTask implements Runnable {
    final FavoriteTextListFetchCallback owner;

    FavoriteTextListScrollToTopTask(FavoriteTextListFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.listView.smoothScrollToPosition(-1);
    }
}
