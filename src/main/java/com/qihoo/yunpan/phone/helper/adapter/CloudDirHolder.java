package com.qihoo.yunpan.phone.helper.adapter;

// SKELETON
public class CloudDirHolder  {
    public CloudDirHolder(Object... a) {
    }
}
