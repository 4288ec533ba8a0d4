package com.qihoo.yunpan.phone.fragment.common;

// SKELETON
public class SettingFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
