/*
 * Display states; FavoriteWebPageLoadCallback passes Empty when no items load.
 */
package com.qihoo.yunpan.favorite;

enum FavoriteWebPageState {
    List,
    Progress,
    Empty,
    NetError
}
