package com.qihoo.yunpan.phone.activity;

// SKELETON
public class MusicListActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
