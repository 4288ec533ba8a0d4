/*
 * Acts as the cancel action of the posting progress dialog. When a progress dialog exists, it
 * cancels the pending request through the cancel token, if there is one, and dismisses the dialog.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

class EditSNSCancelListener implements DialogInterface.OnClickListener
{
    final EditSNSBase activity;
    
    EditSNSCancelListener(EditSNSBase activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.progressDialog != null)
        {
            if (activity.cancelToken != null)
                activity.cancelToken.cancel();
            activity.progressDialog.dismiss();
        }
    }
}
