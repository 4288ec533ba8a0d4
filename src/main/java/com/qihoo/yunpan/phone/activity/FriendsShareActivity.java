package com.qihoo.yunpan.phone.activity;

// SKELETON
public class FriendsShareActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
