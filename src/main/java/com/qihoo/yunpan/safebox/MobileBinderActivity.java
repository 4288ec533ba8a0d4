package com.qihoo.yunpan.safebox;

// SKELETON
public class MobileBinderActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
