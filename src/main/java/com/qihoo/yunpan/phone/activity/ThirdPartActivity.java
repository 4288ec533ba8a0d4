package com.qihoo.yunpan.phone.activity;

// SKELETON
public class ThirdPartActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
