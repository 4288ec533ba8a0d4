/*
 * Holds one date group's FileNodes in insertion order until sortItems orders them, and reads and
 * writes selection through the owning AlbumManager's selectedIds. Paging splits the items into
 * rows of host.photosPerRow.
 */
package com.qihoo.yunpan.album.model;

import android.text.Html;
import android.text.Spanned;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 同一日期分组内的媒体条目，包含按时间排序与翻页逻辑。
 */
public final class DateGroup {
    private ArrayList<FileNode> items;
    private Spanned label;
    final AlbumManager owner;

    public DateGroup(AlbumManager manager, String title) {
        this.owner = manager;
        this.items = new ArrayList<FileNode>();
        label = Html.fromHtml(title);
    }

    public void unselectAll() {
        for (FileNode item : items) {
            owner.selectedIds.remove(item.nid);
        }
    }

    public void selectAll() {
        for (FileNode item : items) {
            owner.selectedIds.add(item.nid);
        }
    }

    /**
     * An empty group counts as fully selected.
     */
    public boolean isAllSelected() {
        boolean allSelected = true;
        for (FileNode item : items) {
            allSelected &= owner.selectedIds.contains(item.nid);
            if (!allSelected) {
                break;
            }
        }
        return allSelected;
    }

    /**
     * Returns the live list, so changes made by callers alter the group.
     */
    public ArrayList<FileNode> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public void sortItems() {
        Collections.sort(items, new PhotoTimeComparator(this));
    }

    public Spanned getLabel() {
        return label;
    }

    public void addItem(FileNode item) {
        items.add(item);
    }

    /**
     * Uses the first item, which is the newest only after sortItems; 0 for an empty group.
     */
    public long getTimestamp() {
        return items.size() > 0 ? items.get(0).createTime * 1000L : 0L;
    }

    /**
     * 根据每行数量计算分页总数。
     */
    public int getPageCount() {
        int count = items.size();
        // Ceiling division, so photosPerRow must be positive: with 7 items and 3 per row, 7 % 3 is
        // 1, so 2 + 1 = 3 pages.
        return count % owner.host.photosPerRow == 0 ? count / owner.host.photosPerRow
                : count / owner.host.photosPerRow + 1;
    }

    /**
     * 获取单页数据（不足填 null）。
     */
    public List<FileNode> getPage(int pageIndex) {
        ArrayList<FileNode> page = new ArrayList<FileNode>(owner.host.photosPerRow);
        // pageIndex must not be negative; with 7 items and 3 per row, page 2 starts at 6 and
        // yields the seventh item then two nulls, so each page has exactly photosPerRow entries.
        int startIndex = pageIndex * owner.host.photosPerRow;
        for (int i = 0; i < owner.host.photosPerRow; i++) {
            int index = i + startIndex;
            if (index < items.size()) {
                page.add(items.get(index));
            } else {
                page.add(null);
            }
        }
        return page;
    }
}
