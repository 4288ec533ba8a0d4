package com.qihoo.yunpan.safebox;

// SKELETON
public class SafeBoxActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
