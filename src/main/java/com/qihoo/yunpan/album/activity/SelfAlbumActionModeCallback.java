/*
 * Drives the album's multi-select action bar. One menu item toggles between select-all and
 * select-none by its title and tells the activity which of the two to apply. Finishing or
 * destroying the mode returns the activity to mode 0 and redraws its action bar.
 */
package com.qihoo.yunpan.album.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class SelfAlbumActionModeCallback implements ActionMode.Callback {

    final SelfAlbumNodeActivity activity;

    /**
     * This is the only item this callback adds; it stays null until onCreateActionMode runs.
     */
    private MenuItem selectAllItem;

    public SelfAlbumActionModeCallback(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        selectAllItem = menu.add(R.string.file_box_op_select_all);
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that nothing in the menu changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Items are told apart by comparing their titles with localized strings, so the select
        // item's current title decides which branch runs.
        if (item.getTitle().equals(activity.getString(R.string.choose_complete))) {
            finishSelection();
        } else if (item.getTitle().equals(
                activity.getString(R.string.file_box_op_select_all))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_none));
            activity.actionPerformed(406323216);
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_none))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_all));
            activity.actionPerformed(406323217);
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        finishSelection();
    }

    private void finishSelection() {
        activity.setMode(0);
        activity.refreshActionBar();
    }

    /**
     * Has no effect before the mode has created its item.
     */
    public void setActionTitle(String title) {
        if (selectAllItem != null) {
            selectAllItem.setTitle(title);
        }
    }
}
