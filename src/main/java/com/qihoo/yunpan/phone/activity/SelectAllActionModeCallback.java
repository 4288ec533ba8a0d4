/*
 * Action mode for multi-select in the downloaded list. It has one menu item whose title switches
 * between select-all and select-none. Clicking the item swaps the title and sends the same action
 * code to the activity. Ending the mode clears the adapter's selection and turns selection mode
 * off. setSelectAllTitle changes the title from outside and does nothing before the menu item
 * exists.
 */
package com.qihoo.yunpan.phone.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class SelectAllActionModeCallback implements ActionMode.Callback {
    protected MenuItem selectAllItem;
    final DownloadedListActivity activity;

    public SelectAllActionModeCallback(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.selectAllItem = menu.add(this.activity.getString(R.string.file_box_op_select_all));
        // 1 is SHOW_AS_ACTION_IF_ROOM, so the item appears in the bar when there is space.
        this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_all)).setShowAsAction(1);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The current title decides the branch. Both branches send the same action code and differ
        // only in which title they set next, and invalidate then refreshes the menu.
        if (item.getTitle().equals(this.activity.getString(R.string.file_box_op_select_all))) {
            this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_none));
            this.activity.actionPerformed(406323216, new Object[0]);
        } else if (item.getTitle().equals(this.activity.getString(R.string.file_box_op_select_none))) {
            this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_all));
            this.activity.actionPerformed(406323216, new Object[0]);
        }
        mode.invalidate();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (this.activity.adapter != null) {
            this.activity.adapter.clearSelection();
        }
        DownloadedListActivity.setSelectionMode(this.activity, false);
    }

    public void setSelectAllTitle(String title) {
        if (this.selectAllItem != null) {
            this.selectAllItem.setTitle(title);
        }
    }
}
