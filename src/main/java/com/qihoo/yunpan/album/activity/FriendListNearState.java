/*
 * States FriendListNearActivity switches between: shown list, loading, no results and network
 * error.
 */
package com.qihoo.yunpan.album.activity;

enum FriendListNearState {
    List,
    Progress,
    Empty,
    NetError
}
