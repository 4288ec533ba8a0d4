package com.qihoo.yunpan.album.model;



// SKELETON-ALBUM
public class AlbumBase {
}
