/*
 * Names the four display states a found-album list can be in.
 */
package com.qihoo.yunpan.album.activity;

enum AlbumFoundListState {
    List, Progress, Empty, NetError
}
