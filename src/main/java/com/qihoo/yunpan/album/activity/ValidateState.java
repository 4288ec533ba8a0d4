/*
 * View states of the invite validation screen, applied through setViewState.
 */
package com.qihoo.yunpan.album.activity;

enum ValidateState
{
    List, Progress, Empty, NetError;
}
