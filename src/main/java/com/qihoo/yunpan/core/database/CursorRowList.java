package com.qihoo.yunpan.core.database;

import android.database.Cursor;

/**
 * GroupedCursor of date labels, under the name the recent-files list uses.
 */
public class CursorRowList extends GroupedCursor<String> {

    /**
     * Every group key is a date label, computed once at construction.
     */
    public CursorRowList(Cursor cursor, Grouper<String, Cursor> grouper, int count) {
        super(cursor, grouper, count);
    }
}
