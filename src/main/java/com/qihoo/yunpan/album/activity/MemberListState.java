/*
 * States that the member list screen is switched between, as set by MemberListCallback.
 */
package com.qihoo.yunpan.album.activity;

enum MemberListState
{
    List, Progress, Empty, NetError;
}
