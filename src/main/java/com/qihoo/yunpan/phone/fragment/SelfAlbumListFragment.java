package com.qihoo.yunpan.phone.fragment;

public class SelfAlbumListFragment extends FragmentBase {
}
