/*
 * Adds no behaviour of its own; the constructor only forwards the share action and chat info to
 * ShareToFriendCallback, which does all the result handling.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.album.model.ChatInfo;

/**
 * Result of sending the selection to a friend's album; the same callback as ShareToFriendCallback.
 */
class AlbumSaveCallback extends ShareToFriendCallback {

    AlbumSaveCallback(ShareFileAction action, ChatInfo info) {
        super(action, info);
    }
}
