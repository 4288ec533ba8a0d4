package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class ShareToAppCallback  {
    public ShareToAppCallback(Object... a) {
    }
}
