package com.qihoo.yunpan.core.database;

/**
 * Columns read back from a group's node table, in the order GroupNodeDao indexes them.
 */
public class GroupNodeProjection {
    /**
     * Moving an entry shifts every later index. There are 18 columns, and IS_LOCKED is last at
     * index 17.
     */
    public static final String[] PROJECTION = { GroupNodeTable.ID, GroupNodeTable.NAME, GroupNodeTable.TYPE,
            GroupNodeTable.PARENT_ID, GroupNodeTable.NODE_ID, GroupNodeTable.FILE_CATEGORY, GroupNodeTable.MODIFY_TIME,
            GroupNodeTable.CREATE_TIME, GroupNodeTable.COUNT_SIZE, GroupNodeTable.DIR_VERSION, GroupNodeTable.OWNER_QID,
            GroupNodeTable.OWNER_NAME, GroupNodeTable.THUMB1, GroupNodeTable.THUMB1_TIME, GroupNodeTable.THUMB2,
            GroupNodeTable.THUMB2_TIME, GroupNodeTable.IS_CHECK, GroupNodeTable.IS_LOCKED };
}
