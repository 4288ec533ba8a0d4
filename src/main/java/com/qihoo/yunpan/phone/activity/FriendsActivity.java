package com.qihoo.yunpan.phone.activity;

// SKELETON
public class FriendsActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
