package com.qihoo.yunpan.core.database;

import android.database.Cursor;

/**
 * GroupedCursor under the name the favourites use.
 */
public class ConvertedCursor<T> extends GroupedCursor<T> {

    /**
     * The groups are found once, in the super constructor, from the first count rows.
     */
    public ConvertedCursor(Cursor cursor, Grouper<T, Cursor> grouper, int count) {
        super(cursor, grouper, count);
    }
}
