package com.qihoo.yunpan.album.model;

import java.util.Comparator;

/**
 * Sorts albums by title ignoring case, then by albumId to break ties.
 */
class NameComparator implements Comparator {
    final AlbumManager2 owner;

    NameComparator(AlbumManager2 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByName((AlbumBase) obj1, (AlbumBase) obj2);
    }

    public int compareByName(AlbumBase a1, AlbumBase a2) {
        // A null title or albumId throws a NullPointerException.
        int flag = a1.title.compareToIgnoreCase(a2.title);
        if (flag == 0) {
            flag = a1.albumId.compareToIgnoreCase(a2.albumId);
        }
        return flag;
    }

}
