package com.qihoo.yunpan.phone.activity;

// SKELETON
public class BackupSmsActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
