package com.qihoo.yunpan.safebox.fragment;

public class SafeBoxFileListFragment extends com.qihoo.yunpan.phone.fragment.FragmentBase {
}
