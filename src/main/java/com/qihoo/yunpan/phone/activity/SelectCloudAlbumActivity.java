package com.qihoo.yunpan.phone.activity;

// SKELETON
public class SelectCloudAlbumActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
