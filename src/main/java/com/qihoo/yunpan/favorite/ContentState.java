/*
 * Names four display states: a list, loading progress, empty, and network error.
 */
package com.qihoo.yunpan.favorite;

enum ContentState {
    List,
    Progress,
    Empty,
    NetError,

}
