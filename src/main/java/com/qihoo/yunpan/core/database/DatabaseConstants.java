package com.qihoo.yunpan.core.database;

/**
 * Column lists of the small tables that have no schema class of their own.
 */
public final class DatabaseConstants {
    /** contacter_mark_v1 (see ContacterMarkTable.createTable), in table order. */
    public static final String[] CONTACTER_MARK_COLUMNS = { "id", "key", "mark", "ext1", "ext2", "ext3" };
}
