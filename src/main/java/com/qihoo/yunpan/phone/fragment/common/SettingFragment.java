package com.qihoo.yunpan.phone.fragment.common;

public class SettingFragment extends com.qihoo.yunpan.phone.fragment.FragmentBase {
}
