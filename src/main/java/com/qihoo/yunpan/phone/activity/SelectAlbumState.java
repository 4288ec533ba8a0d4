/*
 * List, loading, empty and network-error states that the album picker can display.
 */
package com.qihoo.yunpan.phone.activity;

enum SelectAlbumState {
    List, Progress, Empty, NetError
}
