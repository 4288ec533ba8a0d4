/*
 * Inverts the natural compareTo of its arguments; AlbumManager uses it to order its group keys
 * descending. Arguments must be Comparable or compare throws ClassCastException.
 */
package com.qihoo.yunpan.album.model;

import java.util.Comparator;

class ReverseComparator implements Comparator {
    final AlbumManager owner;

    ReverseComparator(AlbumManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareReversed((Comparable) lhs, (Comparable) rhs);
    }

    public int compareReversed(Comparable lhs, Comparable rhs) {
        return -1 * lhs.compareTo(rhs);
    }
}
