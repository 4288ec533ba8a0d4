package com.qihoo.yunpan.phone.activity;

// SKELETON
public class ChatFileListActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
