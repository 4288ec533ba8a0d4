package com.qihoo.yunpan.phone.activity;

// SKELETON
public class SelectCloudDirActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
