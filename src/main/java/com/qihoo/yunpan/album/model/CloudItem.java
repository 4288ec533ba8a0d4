/*
 * Cloud file record built on AlbumBase whose methods pick a name to show from several optional
 * name fields, using the org.apache.http TextUtils.isEmpty so null and empty both count as
 * missing. getKey and getId both return fileId.
 */
package com.qihoo.yunpan.album.model;

import org.apache.http.util.TextUtils;

/**
 * 云盘条目模型。
 */
public class CloudItem extends AlbumBase {

    private static final long serialVersionUID = 3132035367211190625L;

    /** 云盘文件ID */
    public String fileId;

    /** 磁盘名 */
    public String altName;

    /** 原文件名 */
    public String rawName;

    /** 别名 */
    public String remark;

    /** 显示名 */
    public String displayTitle;

    /** 创建时间 */
    public long createTime;

    /** 上传时间 */
    public long uploadTime;

    /** 文件大小 */
    public long fileSize;

    /** 文件名（网盘文件名） */
    public String fileName;

    /** 文件种类 */
    public int fileKind;

    /** 标题 (分享的名字) */
    public String sharedTitle;

    /** 别名 （分享的别名）*/
    public String sharedRemark;

    /** 是否已分享 */
    public boolean isShared;

    /** 文件类型 */
    public String mimeType;

    /** 文件预览 url */
    public String previewUrl;

    /** 缩略图 url */
    public String thumbUrl;

    /** 排序 */
    public int sortOrder;

    /**
     * If every earlier field is empty, sharedTitle is returned as it is, possibly null or empty;
     * remarkName comes from AlbumBase.
     */
    @Override
    public String getDisplayName() {
        // 显示顺序：备注名 > 别名 > 磁盘名 > 文件名 > 分享标题
        return !TextUtils.isEmpty(remarkName) ? remarkName : (!TextUtils.isEmpty(remark) ? remark
                : (!TextUtils.isEmpty(altName) ? altName
                        : (!TextUtils.isEmpty(fileName) ? fileName : sharedTitle)));
    }

    /**
     * Gives the same result as getDisplayName, not the displayTitle field.
     */
    public String getDisplayTitle() {
        return getDisplayName();
    }

    /** The user's account name. */
    public String getSharedName() {
        return sharedTitle;
    }

    /**
     * Only remark and fileName are considered here, unlike getDisplayName.
     */
    public String getShownName() {
        return !TextUtils.isEmpty(remark) ? remark : fileName;
    }

    /**
     * Falls through displayTitle, sharedTitle, sharedRemark and finally rawName, which is returned
     * even if empty.
     */
    public String getShownTitle() {
        return !TextUtils.isEmpty(displayTitle) ? displayTitle : (!TextUtils
                .isEmpty(sharedTitle) ? sharedTitle : (!TextUtils.isEmpty(sharedRemark) ? sharedRemark : rawName));
    }

    @Override
    public String getKey() {
        return fileId;
    }

    @Override
    public String getId() {
        return fileId;
    }

    @Override
    public String getSecondaryName() {
        return rawName;
    }
}
