/*
 * Serializable bean for one photo album, with name, ids, owner, counts, cover, time range,
 * location and flags all held as public fields. The type field drives the classification helpers:
 * 2 is all photos, 3 is a local device album and 4 is auto upload. ALL_PHOTOS_ALBUM is one shared
 * instance of type 2 whose id is ROOT_ID.
 */
package com.qihoo.yunpan.album.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    private static final long serialVersionUID = -2975633886528580L;

    /**
     * Id of the root album; isEmpty treats an album with this id the same as no album at all.
     */
    public static final String ROOT_ID = "0";

    public String name;
    public String albumId;
    /** 0: anyone may join; 1 and 2: join requests are verified. */
    public int verifyMode;
    public String localPath;
    public String owner;
    public int photoCount;
    public String coverUrl;
    public int type;                // 作为相册类型
    public int sortOrder;
    public int imageWidth;
    public int imageHeight;
    public int orientation;
    public long startTime;
    public long endTime;
    public long updateTime;
    public double latitude;
    public double longitude;
    public long size;               //容量
    public String tag;
    public static final String CLOUD_PHOTO_ALBUM_NAME = "网盘图片";
    public static final String DEFAULT_ALBUM_NAME = "默认相册";

    public boolean pinned;          // 是否置顶
    public boolean locked;
    public boolean checked;         // 是否被选中

    public static final AlbumInfo ALL_PHOTOS_ALBUM; // 一个特殊的全部照片相册
    static {
        // This is a single shared instance with public fields, so a change made through it is seen
        // by every user of ALL_PHOTOS_ALBUM.
        ALL_PHOTOS_ALBUM = new AlbumInfo();
        ALL_PHOTOS_ALBUM.name = "全部照片";
        ALL_PHOTOS_ALBUM.albumId = ROOT_ID;
        ALL_PHOTOS_ALBUM.type = 2;
    }

    /**
     * True for null, an empty id or ROOT_ID, so ALL_PHOTOS_ALBUM itself counts as empty.
     */
    public static boolean isEmpty(AlbumInfo album) {
        return album == null || TextUtils.isEmpty(album.albumId) || ROOT_ID.equals(album.albumId);
    }

    /**
     * 是否是自动上传的相册
     */
    public boolean isAutoUpload() {
        return 4 == type;
    }

    /**
     * 是否是本地设备相册
     */
    public boolean isDeviceAlbum() {
        return 3 == type;
    }

    /**
     * 特殊相册
     * 1. 全部照片
     * 2. 自动上传
     * 3. 本地设备图片
     */
    public boolean isSpecial() {
        return 2 == type || isDeviceAlbum() || isAutoUpload();
    }

    /**
     * 标注的相册
     */
    public boolean isSpecialAlbum() {
        return isSpecial();
    }

    /** Members other than the owner may add photos; stored in locked (see AlbumSettingsActivity). */
    public boolean isUploadEnabled() {
        return locked;
    }

    /**
     * True when the album is locked (which isUploadEnabled reports) or pinned.
     */
    public boolean isFlagged() {
        return locked || pinned;
    }
}
