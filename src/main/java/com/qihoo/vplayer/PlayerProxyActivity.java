package com.qihoo.vplayer;

// SKELETON
public class PlayerProxyActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
