package com.qihoo.yunpan.phone.activity;

// SKELETON
public class PhotoBackupWarningActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
