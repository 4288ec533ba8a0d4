package com.qihoo.yunpan.phone.fragment.dialogs;

public class NodeOptionsDialog {
}
