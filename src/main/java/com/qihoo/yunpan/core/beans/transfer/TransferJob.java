package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.api2.ServerInfo;
import com.qihoo.yunpan.core.database.LocalRandomAccessFile;

import java.util.ArrayList;

/**
 * One download or upload job as the transfer tables keep it; progress counts finished 512 KB
 * blocks.
 */
public class TransferJob {

    /**
     * 512 KB, 524288 bytes; progress counts blocks of this size.
     */
    public static final long BLOCK_SIZE = 524288L;

    public long id;
    public String nid;
    /** The file's dt token from the server, sent back when its blocks are fetched. */
    public String parentId;
    public String gid;
    public String localFile;
    public String fpath;
    public String fileName;
    public String name;
    public String path;
    public String title;
    public String remark;
    public String md5;
    public long fsize;
    public long doneBytes;
    /**
     * Each job starts with its own ServerInfo, so cloudInfo is non-null unless set to null.
     */
    public ServerInfo cloudInfo = new ServerInfo();
    public LocalRandomAccessFile client;
    @SuppressWarnings("rawtypes")
    public ArrayList blocks = new ArrayList();
    public int totalBlock;
    public int doneBlocks;
    public int progress;
    public int speed;
    public int status;
    public int stage;
    public int type;
    public int priority;
    public int retryCount;
    public int errorCount;
    public int errorCode;
    public String errorMessage;
    public String createTime;
    public String modifyTime;
    public String version;
    public int compress;

    /** Bytes finished so far, never more than the file size. */
    public long computeDoneSize() {
        // BLOCK_SIZE is a long, so the product is computed in long and can't overflow. E.g.
        // progress 3 and fsize 1,200,000 give min(1,572,864, 1,200,000) = 1,200,000, since the
        // last block is short.
        return Math.min(progress * BLOCK_SIZE, fsize);
    }

    public long computeCompletedSize() {
        return computeDoneSize();
    }

    public long getDownloadedSize() {
        return computeDoneSize();
    }

    public boolean isCancelled() {
        return status == 1100;
    }

    /** Failed (4444) or cancelled: nothing more is to be done for the job. */
    public boolean hasFatalError() {
        return status == 4444 || isCancelled();
    }

    @Override
    public String toString() {
        return "[TransferJob: id=" + id + ", nid=" + nid + ", localFile=" + localFile + ", fpath=" + fpath
                + ", fsize=" + fsize + ", status=" + status + ", stage=" + stage + ", progress=" + progress + "]";
    }
}
