package com.qihoo.vplayer;

// SKELETON
public class PlayerActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
