/*
 * FileNode subtype for a photo with a local id and path; its time setters parse string input with
 * CommonUtils.parseTimestampMillis and store the result in createTime and modifyTime inherited
 * from FileNode.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 相册照片模型。
 */
public class AlbumPhoto extends FileNode {

    private static final long serialVersionUID = 8419401712133787175L;

    /** 本地主键 */
    public long sourceId = -2L;

    /** 本地路径 */
    public String localPath;

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = CommonUtils.parseTimestampMillis(createTime);
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = CommonUtils.parseTimestampMillis(modifyTime);
    }
}
