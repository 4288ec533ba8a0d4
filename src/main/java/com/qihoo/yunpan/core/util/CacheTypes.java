/*
 * Defines string tags naming kinds of cache and log files, and collects some of them in
 * RETAINED_TYPES.
 */
package com.qihoo.yunpan.core.util;

import java.util.ArrayList;

/**
 * Description: 关于缓存的类型
 *
 */
public class CacheTypes {
    //错误日志类型
    public static final String TYPE_ERROR = "error";
    //上传日志类型
    public static final String TYPE_UPLOADER_FILE = "uploaderf";
    //下载日志类型
    public static final String TYPE_DOWNLOADER_FILE = "downloaderf";

    public static final String TYPE_TRANSFER_FILE = "transf";

    public static final String TYPE_API_FILE = "apif";
    public static final String TYPE_HTTP_FILE = "httpf";

    public static final String TYPE_EVENT_FILE = "eventf";
    public static final String TYPE_NETWORK_FILE = "networkf";
    public static final String TYPE_USER_ACTION_FILE = "user-actionf";

    //系统更新类型
    public static final String TYPE_UPGRADE = "upgrade";
    //播放器的缓存类型
    public static final String TYPE_PLAYER = "player";

    public static final String TYPE_TEMP = "temp";

    /**
     * The static block below fills this list once with three tags: error, uploaderf and player.
     * The list is public and mutable, so callers can change its contents.
     */
    public static final ArrayList<String> RETAINED_TYPES = new ArrayList<String>();

    static {
        RETAINED_TYPES.add(TYPE_ERROR);
        RETAINED_TYPES.add(TYPE_UPLOADER_FILE);

        RETAINED_TYPES.add(TYPE_PLAYER);
    }

}
