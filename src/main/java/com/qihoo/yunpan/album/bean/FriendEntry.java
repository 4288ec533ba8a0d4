package com.qihoo.yunpan.album.bean;



// SKELETON-ALBUM
public class FriendEntry {
}
