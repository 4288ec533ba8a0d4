package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class NodeOptionsDialog  {
    public NodeOptionsDialog(Object... a) {
    }
}
