/*
 * View click handler that forwards a tap to the activity's createFolder method, which does the
 * actual work.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class CreateFolderClickListener implements View.OnClickListener
{
    final NodeCreateFolderActivity activity;
    
    CreateFolderClickListener( NodeCreateFolderActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( View v )
    {
        activity.createFolder();
    }
}
