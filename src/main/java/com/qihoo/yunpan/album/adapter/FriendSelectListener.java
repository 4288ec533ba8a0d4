package com.qihoo.yunpan.album.adapter;

/**
 * Told which friend of a friend list was tapped.
 */
public interface FriendSelectListener {
    void onItemClick(int position);
}
