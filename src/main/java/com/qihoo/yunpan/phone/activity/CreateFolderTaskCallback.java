/*
 * Receives the outcome of the background create-folder task for NodeCreateFolderActivity. On
 * success with a FileNode, it returns the node to the starting activity as the "node" extra with
 * RESULT_OK and closes the screen. On failure it shows a toast built from the server error code,
 * or a network message. The progress dialog is hidden first on success and last on failure.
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

class CreateFolderTaskCallback implements SimpleTaskCallback
{
    final NodeCreateFolderActivity activity;
    
    CreateFolderTaskCallback( NodeCreateFolderActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished( Object result )
    {
        activity.setProgressDialogVisibility( false, activity.cancelListener );
        // A null result or Boolean.FALSE counts as failure; any other value must be a FileNode for
        // the cast below.
        if ( result != null && !Boolean.FALSE.equals( result ) )
        {
            CommonUtils.showToastRes( activity, R.string.create_folder_success );
            FileNode node = (FileNode) result;
            if ( node != null )
            {
                Intent intent = new Intent();
                // The new folder travels back to the starting activity under the "node" key of the
                // result intent.
                intent.putExtra( "node", node );
                activity.setResult( Activity.RESULT_OK, intent );
                activity.finish();
            }
        }
        else
        {
            CommonUtils.showToastRes( activity, R.string.create_folder_fail );
        }
        return true;
    }
    
    @Override
    public Object taskFailed( Object result )
    {
        // A null failure value shows no toast at all; only the progress dialog is hidden.
        if ( result != null )
        {
            ApiException apiException = (ApiException) result;
            // Only a response with a non-zero error code gets a server-specific message; a missing
            // response or code 0 falls back to the network-disabled toast. Example: errorCode 1024
            // is passed as the string "1024" together with the server's errorMessage.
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
        // The dialog is hidden after the toast here, on every failure path including a null
        // result.
        activity.setProgressDialogVisibility( false, activity.cancelListener );
        return true;
    }
    
}
