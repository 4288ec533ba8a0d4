package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class SelfAlbumListFragment extends com.qihoo.yunpan.phone.fragment.MainFragmentBase {
}
