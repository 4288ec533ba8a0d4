package com.qihoo.yunpan.phone.activity;

// SKELETON
public class FileBoxActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
