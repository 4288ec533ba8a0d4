package com.qihoo.yunpan.phone.fragment.task;

// SKELETON
public class OpenNodeTask  {
    public OpenNodeTask(Object... a) {
    }
}
