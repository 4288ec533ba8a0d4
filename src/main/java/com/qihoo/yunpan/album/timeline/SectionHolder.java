/*
 * View holder for a section header; getSectionHeaderView rebinds position and title on each use,
 * and the checkbox listener reads position back.
 */
package com.qihoo.yunpan.album.timeline;

import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

class SectionHolder extends BaseViewHolder {
    
    final AlbumTimelineAdapter owner;

    int position;

    TextView title;

    CheckBox checkBox;
    
    SectionHolder(AlbumTimelineAdapter owner) {
        this.owner = owner;
    }
    
}
