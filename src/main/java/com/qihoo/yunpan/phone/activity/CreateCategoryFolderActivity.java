package com.qihoo.yunpan.phone.activity;

// SKELETON
public class CreateCategoryFolderActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
