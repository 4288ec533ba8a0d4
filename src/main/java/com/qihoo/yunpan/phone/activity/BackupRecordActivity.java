package com.qihoo.yunpan.phone.activity;

// SKELETON
public class BackupRecordActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
