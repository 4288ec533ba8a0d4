/*
 * Screen states of the upload folder picker, passed to setState.
 */
package com.qihoo.yunpan.phone.activity;

enum UploadPanState {
    List, Progress, Empty, NetError
}
