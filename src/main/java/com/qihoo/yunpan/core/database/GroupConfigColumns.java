package com.qihoo.yunpan.core.database;

/**
 * Columns of the group config table, in table order.
 */
public class GroupConfigColumns {
    /**
     * Results come back in this order: id at index 0, time at 3.
     */
    public static final String[] PROJECTION = { GroupConfigTable.ID, GroupConfigTable.KEY, GroupConfigTable.VALUE,
            GroupConfigTable.TIME };
}
