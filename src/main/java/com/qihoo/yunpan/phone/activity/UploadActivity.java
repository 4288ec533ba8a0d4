package com.qihoo.yunpan.phone.activity;

// SKELETON
public class UploadActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
