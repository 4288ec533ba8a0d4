package com.qihoo.yunpan.phone.helper.adapter;

/**
 * Kinds of rows a file list can show.
 */
public enum ItemType {
    /**
     * 新建相册
     */
    NewAlbum,
    /**
     * 标题
     */
    Title,
    /**
     * 文件夹
     */
    Folder,
    /**
     * 图片
     */
    Image,
    /**
     * 文件
     */
    File
}
