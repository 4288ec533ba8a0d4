/*
 * Routes every action-mode callback of MainActivity to the fragment of the current tab, looked up
 * in activity.fragments by activity.currentTab. Only fragments that extend MainActionFragmentBase
 * take part. For any other fragment, creation is refused and events are reported as unhandled.
 */
package com.qihoo.yunpan.phone.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

public final class MainActionModeCallback implements ActionMode.Callback
{
    final MainActivity activity;
    
    public MainActionModeCallback( MainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onCreateActionMode( ActionMode mode, Menu menu )
    {
        // Creation is refused while the activity is not resumed, so no action mode starts over a
        // paused screen; the other callbacks skip this check.
        if ( !activity.resumed )
            return false;
        // currentTab must be a valid index into fragments, or get throws.
        MainFragmentBase fragment = activity.fragments.get( activity.currentTab );
        if ( fragment instanceof MainActionFragmentBase )
            return ( (MainActionFragmentBase) fragment ).onCreateActionMode( mode, menu );
        return false;
    }
    
    @Override
    public boolean onPrepareActionMode( ActionMode mode, Menu menu )
    {
        MainFragmentBase fragment = activity.fragments.get( activity.currentTab );
        if ( fragment instanceof MainActionFragmentBase )
            return ( (MainActionFragmentBase) fragment ).onPrepareActionMode( mode, menu );
        return false;
    }
    
    @Override
    public boolean onActionItemClicked( ActionMode mode, MenuItem item )
    {
        MainFragmentBase fragment = activity.fragments.get( activity.currentTab );
        if ( fragment instanceof MainActionFragmentBase )
            return ( (MainActionFragmentBase) fragment ).onActionItemClicked( mode, item );
        return false;
    }
    
    @Override
    public void onDestroyActionMode( ActionMode mode )
    {
        // The fragment is looked up again at destroy time, so if the tab changed while the mode
        // was open, the new tab's fragment receives the destroy call.
        MainFragmentBase fragment = activity.fragments.get( activity.currentTab );
        if ( fragment instanceof MainActionFragmentBase )
            ( (MainActionFragmentBase) fragment ).onDestroyActionMode( mode );
    }
}
