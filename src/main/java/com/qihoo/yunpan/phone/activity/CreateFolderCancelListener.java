/*
 * Dialog button handler for the create-folder screen that only dismisses the dialog it was clicked
 * in.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class CreateFolderCancelListener implements DialogInterface.OnClickListener
{
    final NodeCreateFolderActivity activity;
    
    CreateFolderCancelListener( NodeCreateFolderActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
