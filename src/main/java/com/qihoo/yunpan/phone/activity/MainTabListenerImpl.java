/*
 * Tab strip listener: selecting a tab moves the activity's main view to that page, passing false
 * as the second argument, and dismissing the strip brings up the exit dialog.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.widget.TabActionListener;

class MainTabListenerImpl implements TabActionListener
{
    final MainActivity activity;
    
    MainTabListenerImpl( MainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onSelect( int index )
    {
        activity.mainView.setCurrentPage( index, false );
    }
    
    @Override
    public void onDismiss()
    {
        activity.showExitDialog();
    }
    
}
