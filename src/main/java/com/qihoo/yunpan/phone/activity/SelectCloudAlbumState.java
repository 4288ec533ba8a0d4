/*
 * List, loading, empty and network-error states for the cloud album picker.
 */
package com.qihoo.yunpan.phone.activity;

enum SelectCloudAlbumState {
    List, Progress, Empty, NetError
}
