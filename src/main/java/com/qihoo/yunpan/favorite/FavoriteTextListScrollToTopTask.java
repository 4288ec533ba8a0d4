package com.qihoo.yunpan.favorite;

class FavoriteTextListScrollToTopTask implements Runnable {
    final FavoriteTextListFetchCallback owner;

    FavoriteTextListScrollToTopTask(FavoriteTextListFetchCallback owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
        owner.fragment.listView.smoothScrollToPosition(-1);
    }
}
