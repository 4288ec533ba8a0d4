package com.qihoo.yunpan.phone.activity;

// SKELETON
public class AllFriendsActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
