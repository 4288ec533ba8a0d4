package com.qihoo.yunpan.phone.activity;

// SKELETON
public class SelectCategoryFileActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
