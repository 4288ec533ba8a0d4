/*
 * Member screen display states: list, progress, empty, network error, and empty search result.
 */
package com.qihoo.yunpan.group.activity;

enum GroupMemberViewState {
    List, Progress, Empty, NetError, SearchEmpty
}
