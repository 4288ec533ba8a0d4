package com.qihoo.yunpan.safebox.fragment;

// SKELETON
public class SafeBoxFileListFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
