/*
 * Four display states of the contact screen, picked by switchViewState from load results.
 */
package com.qihoo.yunpan.album.activity;

enum ContactViewState {
    List,
    Progress,
    Empty,
    NetError
}
