/*
 * Display states of the text list screen: the list itself, loading progress, an empty page and a
 * network error.
 */
package com.qihoo.yunpan.favorite;

enum FavoriteViewState {
    List, Progress, Empty, NetError
}
