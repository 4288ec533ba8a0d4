package com.qihoo.yunpan.group.activity;

/**
 * Display states of the group file view.
 */
enum ViewState {
    List, Progress, Empty, NetError
}
