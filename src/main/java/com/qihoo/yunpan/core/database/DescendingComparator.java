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
        // Keys are compared directly in long, so larger keys sort first; equal keys give 0.
        return key < destKey ? 1 : (key > destKey ? -1 : 0);
    }
}
