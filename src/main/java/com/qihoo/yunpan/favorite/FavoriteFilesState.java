package com.qihoo.yunpan.favorite;

/**
 * Display states of the file favourites list.
 */
enum FavoriteFilesState {
    /**
     * Empty and List are chosen from the loaded cursor's row count.
     */
    List, Progress, Empty, NetError
}
