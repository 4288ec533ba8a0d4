package com.qihoo.yunpan.phone.activity;

// SKELETON
public class GuideAutoBackupActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
