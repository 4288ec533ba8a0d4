/*
 * States FriendsNewActivity switches between: list, loading, empty and network error.
 */
package com.qihoo.yunpan.album.activity;

enum FriendsNewState {
	List, Progress, Empty, NetError
}
