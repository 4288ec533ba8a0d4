/*
 * Dialog handler that clears the stored lock password, logs the user out through GlobalManager and
 * then dismisses the dialog if one was given.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PasswordManager;

class LockDialogClickListener implements DialogInterface.OnClickListener
{
    final LockBaseActivity activity;
    
    LockDialogClickListener( LockBaseActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        PasswordManager.savePassword( "" );
        GlobalManager.getInstance().logout( activity, true );
        // The null check lets the handler be invoked without a dialog.
        if ( dialog != null )
            dialog.dismiss();
    }
}
