/*
 * Indexes FileNodes by nid, tracks selected nids, and groups the nodes into a TreeMap of DateGroup
 * keyed by a date string built from createTime. After addItem (only when the nid is new),
 * addItems, removeItems and clear, rebuildGroups runs: it empties the groups, re-adds every mapped
 * node through addToGroup and sorts each group, so the groups then mirror itemsById. The key
 * format follows host.viewMode. DateGroup reads selectedIds and host directly, so both are shared
 * state.
 */
package com.qihoo.yunpan.album.model;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.yunpan.core.beans.FileNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 * 相册管理器：负责媒体项存储索引与按日期分组、筛选、选中态管理。
 */
public final class AlbumManager {

    /** 筛选：全部 */
    public static final int TYPE_ALL = 1;
    /** 筛选：已选中 */
    public static final int TYPE_SELECTED = 2;
    /** 筛选：未选中 */
    public static final int TYPE_UNSELECTED = 3;
    /** 筛选：最早（仅取创建时间最早的一项） */
    public static final int TYPE_EARLIEST = 4;

    /**
     * Keys are formatted date strings kept in reverse natural order, so for the digit-only yyyy,
     * yyyyMM and yyyyMMdd keys a later period comes first.
     */
    public TreeMap<String, DateGroup> groups;
    /**
     * Lookup by nid that also guards against duplicates, since a node whose nid is already present
     * is not added again.
     */
    HashMap<String, FileNode> itemsById;
    /**
     * Holds nids, not nodes; clear and removeItems do not touch it, so it can name items no longer
     * in itemsById.
     */
    HashSet<String> selectedIds;

    /**
     * One calendar shared by getYear, getMonth and getDay, which lock on it because each call sets
     * its time before reading a field.
     */
    private final GregorianCalendar calendar;
    private final SimpleDateFormat yearFormat;
    private final SimpleDateFormat monthFormat;
    private final SimpleDateFormat dayFormat;
    private final SimpleDateFormat plainFormat;
    /**
     * Maps each view mode to the formatter whose output becomes the group key; the coarser the
     * pattern, the more items share one key.
     */
    private final HashMap<GroupType, SimpleDateFormat> formatByMode;
    Handler handler;

    /**
     * Supplies viewMode, getGroupTitle and photosPerRow, read here and by DateGroup.
     */
    final TimelineAdapter host;

    AlbumManager(TimelineAdapter host) {
        this.host = host;
        this.calendar = new GregorianCalendar();
        this.itemsById = new HashMap<String, FileNode>();
        this.selectedIds = new HashSet<String>();
        this.yearFormat = new SimpleDateFormat("yyyy");
        this.monthFormat = new SimpleDateFormat("yyyyMM");
        this.dayFormat = new SimpleDateFormat("yyyyMMdd");
        this.plainFormat = new SimpleDateFormat("");
        this.formatByMode = new HashMap<GroupType, SimpleDateFormat>();
        this.groups = new TreeMap<String, DateGroup>(new ReverseComparator(this));
        this.handler = new Handler(Looper.getMainLooper());
        formatByMode.put(GroupType.DAY, dayFormat);
        formatByMode.put(GroupType.MONTH, monthFormat);
        formatByMode.put(GroupType.YEAR, yearFormat);
        formatByMode.put(GroupType.List, plainFormat);
    }

    /**
     * 将条目加入对应日期分组，必要时创建分组；不触发重建。
     */
    public final void addToGroup(FileNode item) {
        // createTime is treated as seconds and scaled to milliseconds for Date and getGroupTitle.
        long millis = item.createTime * 1000L;
        String key = formatByMode.get(host.viewMode).format(new Date(millis));
        DateGroup group = groups.get(key);
        // The title is computed only when a key is first seen, from the first item under it; later
        // items with the same key reuse that group.
        if (group == null) {
            String title = host.getGroupTitle(millis);
            group = new DateGroup(this, title);
            groups.put(key, group);
        }
        // Appends without sorting; ordering comes from sortItems in rebuildGroups.
        group.addItem(item);
    }

    /**
     * 根据当前条目重建全部分组并排序。
     */
    final void rebuildGroups() {
        // Clearing first drops groups no remaining item maps to, such as after removeItems or
        // clear.
        groups.clear();
        for (FileNode item : itemsById.values()) {
            addToGroup(item);
        }
        // Sorting runs once after every item is added, newest first per PhotoTimeComparator.
        for (DateGroup group : groups.values()) {
            group.sortItems();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public List<DateGroup> getGroups() {
        return new ArrayList<DateGroup>(groups.values());
    }

    public FileNode getItem(String id) {
        return itemsById.get(id);
    }

    public final void addItem(FileNode item) {
        if (!itemsById.containsKey(item.nid)) {
            itemsById.put(item.nid, item);
            addToGroup(item);
            rebuildGroups();
        }
    }

    /**
     * 批量添加媒体，避免重复，最后统一重建分组。
     */
    public void addItems(ArrayList<FileNode> items) {
        for (FileNode item : items) {
            if (!itemsById.containsKey(item.nid)) {
                itemsById.put(item.nid, item);
                addToGroup(item);
            }
        }
        rebuildGroups();
    }

    public void clear() {
        itemsById.clear();
        rebuildGroups();
    }

    public boolean isSelected(FileNode item) {
        return selectedIds.contains(item.nid);
    }

    public void setSelected(FileNode item, boolean selected) {
        if (selected) {
            selectedIds.add(item.nid);
        } else {
            selectedIds.remove(item.nid);
        }
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    public void selectAll() {
        for (FileNode item : itemsById.values()) {
            setSelected(item, true);
        }
    }

    public long getYear(long timestamp) {
        synchronized (this.calendar) {
            this.calendar.setTimeInMillis(timestamp);
            return this.calendar.get(1);
        }
    }

    public long getMonth(long timestamp) {
        synchronized (this.calendar) {
            this.calendar.setTimeInMillis(timestamp);
            // Calendar months are zero-based, so adding one yields 1 through 12.
            return this.calendar.get(2) + 1;
        }
    }

    public long getDay(long timestamp) {
        synchronized (this.calendar) {
            this.calendar.setTimeInMillis(timestamp);
            return this.calendar.get(5);
        }
    }

    /**
     * 将所有分组展开为一个平铺列表。
     */
    public ArrayList<FileNode> flattenGroups() {
        ArrayList<FileNode> flat = new ArrayList<FileNode>();
        // Follows group-key order, so the list runs from the latest group to the earliest, each
        // group in its own current order.
        for (DateGroup group : groups.values()) {
            flat.addAll(group.getItems());
        }
        return flat;
    }

    /** 返回全部条目 */
    public ArrayList<FileNode> getAllItems() {
        return getItemsByType(TYPE_ALL);
    }

    /** 按类型筛选 */
    public ArrayList<FileNode> getItemsByType(int type) {
        return filterItems(type, null);
    }

    /**
     * 按类型筛选，关键字参数未使用。
     */
    public ArrayList<FileNode> filterItems(int type, String keyword) {
        ArrayList<FileNode> result = new ArrayList<FileNode>();
        // An unknown type code matches no case and returns an empty list; only TYPE_ALL has a
        // defined order, the others follow hash iteration order.
        switch (type) {
            case TYPE_ALL:
                result.addAll(flattenGroups());
                break;
            case TYPE_SELECTED:
                for (String id : selectedIds) {
                    FileNode item = itemsById.get(id);
                    // Skips selected ids whose item has been removed.
                    if (item != null) {
                        result.add(item);
                    }
                }
                break;
            case TYPE_UNSELECTED:
                for (FileNode item : itemsById.values()) {
                    if (!selectedIds.contains(item.nid)) {
                        result.add(item);
                    }
                }
                break;
            case TYPE_EARLIEST: {
                FileNode earliest = null;
                for (FileNode item : itemsById.values()) {
                    // With <=, a later-iterated item of equal createTime replaces the current one,
                    // so ties resolve by map iteration order.
                    if (earliest == null || item.createTime <= earliest.createTime) {
                        earliest = item;
                    }
                }
                // With no items, the list stays empty and its count is 0.
                if (earliest != null) {
                    result.add(earliest);
                }
                break;
            }
        }
        return result;
    }

    /** 全部数量 */
    public final int countAll() {
        return countFiltered(TYPE_ALL, null);
    }

    /** 按类型数量 */
    public final int countByType(int type) {
        return countFiltered(type, null);
    }

    /** 按类型 + 关键字数量 */
    public final int countFiltered(int type, String keyword) {
        return filterItems(type, keyword).size();
    }

    /** 删除指定条目 */
    public void removeItems(List<FileNode> items) {
        for (FileNode item : items) {
            itemsById.remove(item.nid);
        }
        rebuildGroups();
    }

    /** 是否包含某条目 */
    public boolean containsItem(FileNode item) {
        return itemsById.containsKey(item.nid);
    }

    /** 按分组下标取分组（顺序与 groups 遍历一致） */
    public DateGroup getGroup(int index) {
        // Copies the values on each call; an index outside 0 to count-1 throws
        // IndexOutOfBoundsException.
        ArrayList<DateGroup> list = new ArrayList<DateGroup>(groups.values());
        return list.get(index);
    }

    /** 获取分组数量 */
    public int getGroupCount() {
        List<DateGroup> list = getGroups();
        return list != null ? list.size() : 0;
    }
}
