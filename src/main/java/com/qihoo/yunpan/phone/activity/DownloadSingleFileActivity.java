package com.qihoo.yunpan.phone.activity;

// SKELETON
public class DownloadSingleFileActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
