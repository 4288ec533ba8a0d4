/*
 * Display states that the album list callbacks pass to setViewState.
 */
package com.qihoo.yunpan.phone.activity;

enum AlbumListViewState {
    List, Progress, Empty, NetError
}
