package com.qihoo.yunpan.core.database;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
    @Override
    public int compare(Object src, Object dest) {
        return compareEntries((CursorEntry) src, (CursorEntry) dest);
    }

    public int compareEntries(CursorEntry cursorEntry, CursorEntry cursorEntry1) {
        long key = cursorEntry.sortKey;
        long destKey = cursorEntry1.sortKey;
        // Subtraction happens in long and is then cast to int, so differences beyond the int range
        // wrap and can give the wrong sign; equal keys give 0.
        return -(int)(key - destKey);
    }
}
