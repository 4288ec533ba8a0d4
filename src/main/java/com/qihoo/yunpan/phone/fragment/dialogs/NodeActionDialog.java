package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class NodeActionDialog  {
    public NodeActionDialog(Object... a) {
    }
}
