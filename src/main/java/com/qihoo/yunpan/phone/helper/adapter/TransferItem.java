package com.qihoo.yunpan.phone.helper.adapter;

/**
 * 传输列表的一行: a transfer job as the list's cursor gives it (rowType 1 marks a header row).
 */
public class TransferItem {
    public int rowType;
    public long jobId;
    public String nid;
    public int code;
    public int state;
    public String path;
    public String fileName;
    public long totalSize;
    /** 1 upload, 2 download */
    public int jobType;
    public String extra;
    public long totalBytes;
    public long doneBytes;
    public long createTime;
    public int progress;

    public long id;
    public long taskId;
    public long size;
    public int type;
    public long sourceType;
    public int progressFlag;
    public long updateTime;
    public String nodeKey;
    public int spaceType;
    public String filePath;
    public String localPath;
    public String remotePath;
}
