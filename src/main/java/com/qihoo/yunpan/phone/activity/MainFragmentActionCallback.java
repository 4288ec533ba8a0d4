/*
 * Forwards each action-mode callback to whatever fragment the base activity reports from
 * getActionFragment, and returns false when there is none. getActionFragment is called twice per
 * callback, once for the null check and once for the call, so it must return the same fragment
 * both times.
 */
package com.qihoo.yunpan.phone.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public final class MainFragmentActionCallback implements ActionMode.Callback
{
    final MainFragmentActivityBase base;
    
    public MainFragmentActionCallback( MainFragmentActivityBase activity )
    {
        this.base = activity;
    }
    
    @Override
    public boolean onCreateActionMode( ActionMode mode, Menu menu )
    {
        if ( base.getActionFragment() != null )
            return base.getActionFragment().onCreateActionMode( mode, menu );
        return false;
    }
    
    @Override
    public boolean onPrepareActionMode( ActionMode mode, Menu menu )
    {
        if ( base.getActionFragment() != null )
            return base.getActionFragment().onPrepareActionMode( mode, menu );
        return false;
    }
    
    @Override
    public boolean onActionItemClicked( ActionMode mode, MenuItem item )
    {
        if ( base.getActionFragment() != null )
            return base.getActionFragment().onActionItemClicked( mode, item );
        return false;
    }
    
    @Override
    public void onDestroyActionMode( ActionMode mode )
    {
        // With no action fragment, the destroy event is simply dropped.
        if ( base.getActionFragment() != null )
            base.getActionFragment().onDestroyActionMode( mode );
    }
}
