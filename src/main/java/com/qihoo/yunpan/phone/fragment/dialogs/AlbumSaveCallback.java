package com.qihoo.yunpan.phone.fragment.dialogs;

// SKELETON
public class AlbumSaveCallback  {
    public AlbumSaveCallback(Object... a) {
    }
}
