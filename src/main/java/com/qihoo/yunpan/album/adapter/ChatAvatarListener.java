package com.qihoo.yunpan.album.adapter;

/**
 * Told that the avatar of a chat row was tapped.
 */
public interface ChatAvatarListener {
    /**
     * position is the row the tapped avatar was last bound to.
     */
    void onAvatarClick(int position);
}
