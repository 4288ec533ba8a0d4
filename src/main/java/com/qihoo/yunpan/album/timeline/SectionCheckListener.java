package com.qihoo.yunpan.album.timeline;

import android.view.View;

class SectionCheckListener implements View.OnClickListener {

    final AlbumTimelineAdapter owner;

    SectionCheckListener(AlbumTimelineAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The checkbox tag is the SectionHolder set in getSectionHeaderView; the position is whatever that
        // holder last bound.
        SectionHolder holder = (SectionHolder) v.getTag();
        int position = holder.position;
        if (owner.selectionListener != null) {
            owner.selectionListener.onSectionCheck(position);
        }
    }
}
