package com.qihoo.yunpan.phone.activity;

// SKELETON
public class AutoBackupAlbumSelectActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
