package com.qihoo.yunpan.phone.activity;

// SKELETON
public class NodeCreateFolderActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
