package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class LocalVideoUploadFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
