package com.qihoo.yunpan.phone.activity;

// SKELETON
public class AutoBackUpSettings  {
    public AutoBackUpSettings(Object... a) {
    }
}
