package com.qihoo.yunpan.core.database;

/**
 * Columns of the file hash cache, in table order.
 */
public class HashColumns {
    /**
     * Four columns come back in this order, from id at 0 to mtime at 3.
     */
    public static final String[] PROJECTION = { FileHashCacheTable.ID, FileHashCacheTable.LOCAL_PATH,
            FileHashCacheTable.HASH, FileHashCacheTable.MTIME };
}
