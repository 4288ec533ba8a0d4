package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.phone.activity.ActivityBase;

// SKELETON-ALBUM
public class AlbumDetailActivity extends ActivityBase {
}
