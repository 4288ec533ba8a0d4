/*
 * Action bar callbacks for the text list fragment. Select-all sets the bar's checkbox to the
 * opposite of the reported state and sends the same action code in both cases. Back leaves edit
 * mode and resets the fragment's mode field to 0.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.phone.widget.ActionBarListener;

/**
 * action点击
 */
class FavoriteTextListActionListener implements ActionBarListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListActionListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onSelectAllClick(boolean isSelectAll) {
        // Both branches perform the same action; only the checkbox value differs.
        if(isSelectAll) {
            fragment.actionBar.setSelectAllChecked(false);
            fragment.actionPerformed(406323216);
        } else {
            fragment.actionBar.setSelectAllChecked(true);
            fragment.actionPerformed(406323216);
        }

    }

    @Override
    public void onBackClick() {
        fragment.setEditMode(false);
        fragment.mode =0;
    }
}
