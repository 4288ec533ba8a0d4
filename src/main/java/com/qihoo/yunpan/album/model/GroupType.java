package com.qihoo.yunpan.album.model;

/**
 * Granularity used to group records.
 */
public enum GroupType {
    /**
     * Type of record groups
     */
    YEAR, MONTH, DAY, List, BIG
}
