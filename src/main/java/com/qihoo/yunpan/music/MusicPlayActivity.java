package com.qihoo.yunpan.music;

// SKELETON
public class MusicPlayActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
