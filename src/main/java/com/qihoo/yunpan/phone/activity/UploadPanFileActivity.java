package com.qihoo.yunpan.phone.activity;

// SKELETON
public class UploadPanFileActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
