package com.qihoo.yunpan.phone.activity;

// SKELETON
public class NodeRenameActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
