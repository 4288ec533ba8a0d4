package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class NodeItemOperation  {
    public NodeItemOperation(Object... a) {
    }
}
