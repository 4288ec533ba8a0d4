/*
 * Receives the result of the background rename task for NodeRenameActivity. Each path hides the
 * progress dialog first. A non-null result is the renamed FileNode, which goes back to the
 * starting activity as the "node" extra with RESULT_OK before the screen closes. A failure shows a
 * server message or a network toast.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class RenameTaskCallback implements SimpleTaskCallback
{
    final NodeRenameActivity activity;
    
    RenameTaskCallback( NodeRenameActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished( Object o )
    {
        activity.setProgressDialogVisibility( false, activity.cancelListener );
        // Only null counts as failure here; any other value must be a FileNode for the cast below.
        if ( o == null )
        {
            CommonUtils.showToastRes( activity, R.string.rename_failed );
        }
        else
        {
            CommonUtils.showToastRes( activity, R.string.rename_success );
            FileNode node = (FileNode) o;
            if ( node != null )
            {
                Intent intent = new Intent();
                intent.putExtra( "node", node );
                activity.setResult( Activity.RESULT_OK, intent );
                activity.finish();
            }
        }
        return true;
    }
    
    @Override
    public Object taskFailed( Object data )
    {
        activity.setProgressDialogVisibility( false, activity.cancelListener );
        // A null failure value shows nothing beyond hiding the dialog.
        if ( data != null )
        {
            ApiException apiException = (ApiException) data;
            // A non-zero server error code is passed as a decimal string, so 31 becomes "31",
            // together with the server's message to the error table; a missing response or code 0
            // shows the network-disabled toast.
            if ( apiException != null && apiException.response != null && apiException.response.errorCode != 0 )
            {
                String s = GlobalManager.getInstance().getTableSchema()
                        .getErrorMessage( String.valueOf( apiException.response.errorCode ),
                                apiException.response.errorMessage );
                CommonUtils.showToast( activity, s );
            }
            else
            {
                CommonUtils.showToastRes( activity, R.string.network_disabled );
            }
        }
        return true;
    }
}
