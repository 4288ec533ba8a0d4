package com.qihoo.yunpan.phone.activity;

// SKELETON
public class LockBaseActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
