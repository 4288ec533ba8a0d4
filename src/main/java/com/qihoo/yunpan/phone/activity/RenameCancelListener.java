/*
 * Dialog button handler for the rename screen that only dismisses the dialog it was clicked in.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener
{
    final NodeRenameActivity activity;
    
    RenameCancelListener( NodeRenameActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
