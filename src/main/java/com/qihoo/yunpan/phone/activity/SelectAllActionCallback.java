/*
 * Action-mode menu for PhotoBackupWarningActivity with a single item that toggles between
 * selecting all and selecting none. The item's title carries the state: each click compares the
 * title with the two localized strings to decide which adapter call to make, and setSelectAllTitle
 * lets the activity change the title from outside.
 */
package com.qihoo.yunpan.phone.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

/**
 * 全选/全不选的actionbar处理
 *
 */
final class SelectAllActionCallback implements ActionMode.Callback
{
    final PhotoBackupWarningActivity activity;
    
    /**
     * Held while the mode is open so the title can be flipped; null before creation and after
     * destroy.
     */
    protected MenuItem selectAllItem;
    
    SelectAllActionCallback( PhotoBackupWarningActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onCreateActionMode( ActionMode mode, Menu menu )
    {
        selectAllItem = menu.add( activity.getString( R.string.file_box_op_select_all ) );
        selectAllItem.setTitle( activity.getString( R.string.file_box_op_select_all ) ).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM );
        return true;
    }
    
    @Override
    public boolean onPrepareActionMode( ActionMode mode, Menu menu )
    {
        // Returns false because the menu never changes after creation.
        return false;
    }
    
    @Override
    public boolean onActionItemClicked( ActionMode mode, MenuItem item )
    {
        // The title must exactly equal one of the two strings; a click on an item with any other
        // title does nothing but still returns true.
        if ( item.getTitle().equals( activity.getString( R.string.file_box_op_select_all ) ) )
        {
            selectAllItem.setTitle( activity.getString( R.string.file_box_op_select_none ) );
            activity.adapter.selectAll();
        }
        else if ( item.getTitle().equals( activity.getString( R.string.file_box_op_select_none ) ) )
        {
            selectAllItem.setTitle( activity.getString( R.string.file_box_op_select_all ) );
            activity.adapter.selectNone();
        }
        return true;
    }
    
    @Override
    public void onDestroyActionMode( ActionMode mode )
    {
        selectAllItem = null;
        // Closing the mode also clears the selection.
        activity.adapter.selectNone();
    }
    
    public void setSelectAllTitle( String title )
    {
        // Calls made before creation or after destroy are ignored.
        if ( selectAllItem != null )
            selectAllItem.setTitle( title );
    }
}
