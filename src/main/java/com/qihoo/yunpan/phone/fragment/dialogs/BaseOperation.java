package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class BaseOperation  {
    public BaseOperation(Object... a) {
    }
}
