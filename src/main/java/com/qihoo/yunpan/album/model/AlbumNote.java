/*
 * Serializable note with title, content and tag fields, each starting as a non-null empty value.
 */
package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * 相册的笔记本
 */
public class AlbumNote implements Serializable {
    private static final long serialVersionUID = 7488039314000489811L;
    /** 标题 **/
    public String title = "";
    /** 用户描述 **/
    public String content = "";
    public String tag = "";
}
