package com.qihoo.yunpan.phone.helper.adapter;

// SKELETON
public class FileNodeAdapter  {
    public FileNodeAdapter(Object... a) {
    }
}
