/*
 * Callbacks the adapters send taps to; isSelecting switches cells and headers between plain
 * display and check mode.
 */
package com.qihoo.yunpan.album.timeline;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * {@link AlbumTimelineAdapter}的事件监听器
 */
public interface SelectionListener {
    public void onSectionCheck(int position);
    public void onPhotoClick(FileNode photo);
    public void onPhotoLongClick(FileNode photo);
    public boolean isSelecting();
}
