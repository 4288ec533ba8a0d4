/*
 * Names four view states: list, progress, empty and network error.
 */
package com.qihoo.yunpan.album.activity;

enum AlbumViewState {
	List, Progress, Empty, NetError
}
