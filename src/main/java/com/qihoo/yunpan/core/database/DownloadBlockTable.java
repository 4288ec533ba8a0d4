package com.qihoo.yunpan.core.database;

/**
 * Columns of a download block table (one row per block of a job).
 */
public class DownloadBlockTable {
    /**
     * A query with this projection returns columns in this order, so keep it matching the table.
     */
    public static final String[] allColumns = { "_id", "jobid", "bidx", "boffset", "bsize", "bhash", "dt", "status",
            "finished_time" };
}
