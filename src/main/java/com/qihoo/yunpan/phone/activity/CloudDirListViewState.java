package com.qihoo.yunpan.phone.activity;

/**
 * Display states that the cloud folder callbacks pass to setViewState.
 */
enum CloudDirListViewState {
    List, Progress, Empty, NetError
}
