package com.qihoo.yunpan.phone.activity;

// SKELETON
public class DebugActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
