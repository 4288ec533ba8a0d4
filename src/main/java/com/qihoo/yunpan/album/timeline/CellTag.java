/*
 * Per-cell tag holding the photo that getChildView last bound to that cell.
 */
package com.qihoo.yunpan.album.timeline;

import com.qihoo.yunpan.core.beans.FileNode;

class CellTag {
    
    final AlbumTimelineAdapter owner;

    FileNode photo;
    
    CellTag(AlbumTimelineAdapter owner) {
        this.owner = owner;
    }
}
