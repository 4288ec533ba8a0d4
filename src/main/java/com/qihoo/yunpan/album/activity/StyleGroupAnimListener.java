package com.qihoo.yunpan.album.activity;



// SKELETON-ALBUM
public class StyleGroupAnimListener {
}
