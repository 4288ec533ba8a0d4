package com.qihoo.yunpan.core.beans.transfer;

/**
 * One block of a transfer job: its place in the file (index, offset, size), the server's block
 * hash (kept in localPath, sent as "bhash") and checksum ("dt"), and its progress.
 */
public class TransferBlock {

    public long id;
    public long jobId;
    /**
     * index and offset are kept separately; nothing here ties offset to index times a block size.
     */
    public int index;
    public long offset;
    public long size;
    public String localPath;
    public String checksum;
    public int status;
    public long doneSize;
    public long finishedTime;
}
