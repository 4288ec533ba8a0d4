package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class MoreFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
