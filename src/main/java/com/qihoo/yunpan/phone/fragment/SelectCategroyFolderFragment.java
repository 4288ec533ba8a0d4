package com.qihoo.yunpan.phone.fragment;

public class SelectCategroyFolderFragment extends FragmentBase {
}
