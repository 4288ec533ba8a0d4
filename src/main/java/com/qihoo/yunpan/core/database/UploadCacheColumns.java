/*
 * Holds the key column name that UploadCache uses; the private constructor allows no outside
 * instances.
 */
package com.qihoo.yunpan.core.database;

class UploadCacheColumns {

    public static final String KEY = "key";

    final UploadCache cache;

    private UploadCacheColumns(UploadCache cache) {
        this.cache = cache;
    }

}
