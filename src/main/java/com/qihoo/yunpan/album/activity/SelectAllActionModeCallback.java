/*
 * Runs the select-all action mode for AlbumMemberManageActivity with one menu item whose title
 * toggles between select-all and select-none. Either title sends the same action code to the
 * activity, so the activity decides what the toggle does. Ending the mode resets the selection
 * state to 0.
 */
package com.qihoo.yunpan.album.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class SelectAllActionModeCallback
        implements ActionMode.Callback {

    /**
     * Stays null until onCreateActionMode runs, which is why setTitle checks it.
     */
    protected MenuItem selectItem;
    final AlbumMemberManageActivity activity;


    public SelectAllActionModeCallback(AlbumMemberManageActivity owner) {
        activity = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        selectItem = menu.add(activity.getString(R.string.file_box_op_select_all));
        selectItem.setTitle(activity.getString(R.string.file_box_op_select_all)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Titles are matched as strings, so an item titled with neither label only invalidates the
        // mode.
        if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_all))) {
            selectItem.setTitle(activity.getString(R.string.file_box_op_select_none));
            activity.actionPerformed(406323216);
        }else if(item.getTitle().equals(activity.getString(R.string.file_box_op_select_none))){
            selectItem.setTitle(activity.getString(R.string.file_box_op_select_all));
            activity.actionPerformed(406323216);
        }

        //刷新ActionMode中的actionBar
        mode.invalidate();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        AlbumMemberManageActivity
                .setSelectionState(this.activity, 0);
    }

    public void setTitle(String title){
        if(selectItem != null){
            selectItem.setTitle(title);
        }
    }
}
