package com.qihoo.yunpan.album.adapter;



// SKELETON-ALBUM
public interface FriendSelectListener {
}
