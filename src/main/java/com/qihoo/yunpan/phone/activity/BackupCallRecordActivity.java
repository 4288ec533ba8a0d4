package com.qihoo.yunpan.phone.activity;

// SKELETON
public class BackupCallRecordActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
