/*
 * Display states of the recommendation list: content, loading, empty or network error.
 */
package com.qihoo.yunpan.phone.activity;

enum RecommendListState {
    List,
    Progress,
    Empty,
    NetError
}
