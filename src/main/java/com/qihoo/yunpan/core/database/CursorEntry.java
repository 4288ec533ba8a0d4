/*
 * Pairs a cursor and a row position with a long sort key; DescendingComparator orders entries by
 * that key, largest first.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;

class CursorEntry {
    final Cursor cursor;
    final long sortKey;
    final int position;

    CursorEntry(final long sortKey, final Cursor cursor, final int position) {
        this.sortKey = sortKey;
        this.cursor = cursor;
        this.position = position;
    }
}
