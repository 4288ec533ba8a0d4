/*
 * Handles the selection bar: select-all flips the toolbar's all-selected state and notifies the
 * fragment, and back leaves action mode.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.widget.ActionBarListener;

class FileListSelectionListener implements ActionBarListener {
    final FileCategoryListFragment fragment;

    FileListSelectionListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSelectAllClick(boolean selected) {
        // The toolbar is set to the opposite of the incoming flag, so true clears every row and
        // false selects every row. The same action id follows in both cases.
        if (selected) {
            fragment.selectToolBar.setAllSelected(false);
            fragment.actionPerformed(406323216);
        } else {
            fragment.selectToolBar.setAllSelected(true);
            fragment.actionPerformed(406323216);
        }
    }

    @Override
    public void onBackClick() {
        fragment.setInActionMode(false);
    }
}
