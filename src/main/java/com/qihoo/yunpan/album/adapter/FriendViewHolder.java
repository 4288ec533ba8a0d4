package com.qihoo.yunpan.album.adapter;



// SKELETON-ALBUM
public class FriendViewHolder {
}
