/*
 * Drives the photo activity's action mode, which has a single select-all item. Each click on that
 * item switches its title between select-all and select-none and passes the matching code to
 * actionPerformed. Clicks are matched by comparing the item title with string resources, so the
 * title the item holds at that moment decides the branch. Finishing through the complete item, or
 * destroying the mode, sets the activity mode to 0 and hides its toolbar.
 */
package com.qihoo.yunpan.album.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class PhotoActionModeCallback implements ActionMode.Callback {
    final PanPhotoActivity activity;
    private MenuItem selectAllItem;

    public PhotoActionModeCallback(PanPhotoActivity activity) {
        this.activity = activity;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The item is kept so that later clicks and setSelectAllTitle can rename it.
        selectAllItem = menu.add(R.string.file_box_op_select_all);
        selectAllItem.setShowAsAction(1);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getTitle().equals(activity.getString(R.string.choose_complete))) {
            closeActionMode();
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_all))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_none));
            activity.actionPerformed(406323216);
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_none))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_all));
            activity.actionPerformed(406323217);
        }

        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        closeActionMode();
    }

    private void closeActionMode() {
        activity.setMode(0);
        activity.hideToolbar();
    }

    /**
     * Does nothing until onCreateActionMode has created the item.
     */
    public void setSelectAllTitle(String title) {
        if (this.selectAllItem != null) {
            this.selectAllItem.setTitle(title);
        }
    }
}
