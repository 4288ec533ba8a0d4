package com.qihoo.yunpan.phone.fragment;

public class MoreFragment extends MainFragmentBase {
}
