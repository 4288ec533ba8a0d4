package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class SelectCategroyFolderFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
