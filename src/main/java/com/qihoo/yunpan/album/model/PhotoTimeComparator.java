/*
 * Orders FileNodes for DateGroup.sortItems with later createTime first; the group passed in is
 * kept but compare does not read it.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

class PhotoTimeComparator implements Comparator {
    final DateGroup group;

    PhotoTimeComparator(DateGroup group) {
        super();
        this.group = group;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((FileNode) lhs, (FileNode) rhs);
    }

    public int compareItems(FileNode lhs, FileNode rhs) {
        // 按创建时间降序，时间相同时按 nv 区分
        if (rhs.createTime > lhs.createTime) {
            return 1;
        }
        if (rhs.createTime < lhs.createTime) {
            return -1;
        }
        // Equal times order by nv ascending, with the difference cast to int.
        return (int) (lhs.nv - rhs.nv);
    }
}
