/*
 * FileNode subtype for a cloud media file; each setter takes a time as a string and stores the
 * long from CommonUtils.parseTimestampMillis, the first two into createTime and modifyTime
 * inherited from FileNode.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 媒体文件模型。
 */
public class MediaItem extends FileNode {

    private static final long serialVersionUID = -6777643452439102817L;

    /** 云盘所在目录id */
    public String parentId;
    /** 本地路径 */
    public String localPath;
    public String remark;
    public String thumbUrl;
    public String sourceUrl;
    /** 上传时间 */
    public long uploadTime;
    /** 拍摄时间 */
    public long takenTime;

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = CommonUtils.parseTimestampMillis(createTime);
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = CommonUtils.parseTimestampMillis(modifyTime);
    }

    /**
     * Taken and upload times are separate fields, so AlbumManager's grouping by createTime does
     * not use them.
     */
    public void setTakenTime(String takenTime) {
        this.takenTime = CommonUtils.parseTimestampMillis(takenTime);
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = CommonUtils.parseTimestampMillis(uploadTime);
    }
}
