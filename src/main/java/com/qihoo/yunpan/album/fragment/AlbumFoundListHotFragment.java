package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.phone.fragment.FragmentBase;

// SKELETON-ALBUM
public class AlbumFoundListHotFragment extends FragmentBase {
}
