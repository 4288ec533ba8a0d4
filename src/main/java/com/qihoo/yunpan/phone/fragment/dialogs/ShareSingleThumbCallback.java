package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class ShareSingleThumbCallback  {
    public ShareSingleThumbCallback(Object... a) {
    }
}
