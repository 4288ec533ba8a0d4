package com.qihoo.yunpan.album.activity;

/**
 * Four display states of the upload file list, chosen by the load callback.
 */
enum UploadViewState {
    List,
    Progress,
    Empty,
    NetError
}
