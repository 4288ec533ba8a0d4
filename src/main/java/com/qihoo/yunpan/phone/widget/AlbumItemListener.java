package com.qihoo.yunpan.phone.widget;

import com.qihoo.yunpan.album.view.OnSelectListener;

/**
 * The album panel's confirm reports its position as the action of the tool bar.
 */
class AlbumItemListener implements OnSelectListener {
    final BottomToolBar owner;

    AlbumItemListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int position) {
        // The panel is hidden before the action is sent. It is hidden even when there is no
        // listener.
        owner.hideAlbumPanel();
        if (owner.actionListener != null) {
            owner.actionListener.actionPerformed(position);
        }
    }
}
