package com.qihoo.yunpan.album.model;

import java.util.Comparator;

/**
 * Sorts friends and contacts by the sort key (pinyin) that sortAlbums gives them, ignoring case,
 * then by their initial letter to break ties.
 */
class NameComparator implements Comparator {
    final AlbumCloudManager owner;

    NameComparator(AlbumCloudManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((AlbumBase) o1, (AlbumBase) o2);
    }

    public int compareByName(AlbumBase a1, AlbumBase a2) {
        int flag = a1.sortKey.compareToIgnoreCase(a2.sortKey);
        if (flag == 0) {
            flag = a1.initial.compareToIgnoreCase(a2.initial);
        }
        return flag;
    }

}
