package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class AlbumItemClickListener  {
    public AlbumItemClickListener(Object... a) {
    }
}
