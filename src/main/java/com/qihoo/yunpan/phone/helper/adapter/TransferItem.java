package com.qihoo.yunpan.phone.helper.adapter;

/**
 * 传输列表的一行: a row of the transfer_v1 view (rowType 1 marks a header row).
 */
public class TransferItem {
    public int rowType;
    public long id;
    public String nid;
    public int state;
    public String localPath;
    public String remotePath;
    public int progress;
    public long updateTime;
    /** 1 upload, 2 download */
    public int type;
    /**
     * size and updateTime are longs, so they hold values beyond the int range.
     */
    public long size;
    public int progressFlag;
    public long sourceType;
    public int spaceType;
}
