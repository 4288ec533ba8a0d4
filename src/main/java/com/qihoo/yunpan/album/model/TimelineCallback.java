/*
 * Hooks the timeline adapter uses to report clicks, group actions and data changes to its host,
 * and to ask whether selection mode is on.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;

public interface TimelineCallback {
    void onSelectionChanged(int selectedCount, boolean isAllSelected);
    void onGroupClicked(GroupType viewMode, long year, long month, long day, int photoCount);
    void onGroupCheckAll(int groupPosition);
    void onPhotoClick(FileNode photo);
    void onPhotoLongClick(FileNode photo);
    boolean isSelecting();
    void onDataChanged();
}
