/*
 * Action-bar handler for a FileCategoryFolderListFragment. Back leaves edit mode, and select-all
 * flips the bottom toolbar's selection before notifying the fragment.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.widget.ActionBarListener;

class FileCategoryFolderActionListener implements ActionBarListener {
    final FileCategoryFolderListFragment fragment;

    FileCategoryFolderActionListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onBackClick() {
        this.fragment.setEditMode(false);
    }

    @Override
    public void onSelectAllClick(boolean enabled) {
        // The toolbar gets the opposite of enabled: true clears the selection and false selects
        // everything. Both branches then send the same action code to the fragment.
        if (enabled) {
            this.fragment.bottomToolBar.setAllSelected(false);
            this.fragment.actionPerformed(406323216);
            return;
        }
        this.fragment.bottomToolBar.setAllSelected(true);
        this.fragment.actionPerformed(406323216);
    }

}
