/*
 * Drives the selection action mode of the member management screen through a single select-all
 * toggle item. Clicking the item flips its title between select-all and select-none, and in both
 * cases passes the same fixed code to the activity's actionPerformed. Leaving the mode sets the
 * activity's mode back to 0.
 */
package com.qihoo.yunpan.group.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class GroupMemberActionModeCallback implements ActionMode.Callback {

    protected MenuItem selectAllItem;

    final GroupMemberManageActivity activity;

    public GroupMemberActionModeCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        selectAllItem = menu.add(activity.getString(R.string.file_box_op_select_all));
        selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false;
    }

    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // The toggle state lives only in the item title, compared against localized strings. If
        // setActionTitle sets any other text, clicks change nothing but still invalidate the mode.
        if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_all))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_none));
            activity.actionPerformed(406323216);
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_none))) {
            selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_all));
            activity.actionPerformed(406323216);
        }
        mode.invalidate();
        return true;
    }

    public void onDestroyActionMode(final ActionMode mode) {
        activity.setMode(0);
    }

    public void setActionTitle(String title) {
        if (selectAllItem != null) {
            selectAllItem.setTitle(title);
        }
    }
}
