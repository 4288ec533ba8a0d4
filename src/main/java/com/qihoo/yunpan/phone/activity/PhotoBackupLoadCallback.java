/*
 * Handles the album list loaded for PhotoBackupWarningActivity. It searches for the album whose
 * name equals the activity's defaultAlbumName and stores the first match in activity.album. On
 * failure, the album manager turns the error into a message that is shown as a toast.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class PhotoBackupLoadCallback implements SimpleTaskCallback
{
    final PhotoBackupWarningActivity activity;
    
    PhotoBackupLoadCallback( PhotoBackupWarningActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished( Object data )
    {
        if ( activity.isFinishing() )
            return null;
        @SuppressWarnings("unchecked")
        ArrayList<AlbumInfo> albums = (ArrayList<AlbumInfo>) data;
        // A null or empty list, or no matching name, leaves activity.album unchanged.
        if ( albums != null && !albums.isEmpty() )
        {
            for ( AlbumInfo info : albums )
            {
                // 如果存在默认相册
                if ( activity.defaultAlbumName.equals( info.name ) )
                {
                    activity.album = info;
                    // The loop stops at the first match, so with duplicate names the earliest
                    // album in the list wins.
                    break;
                }
            }
        }
        return null;
    }
    
    @Override
    public Object taskFailed( Object data )
    {
        // As in taskFinished, nothing is shown once the activity is finishing.
        if ( activity.isFinishing() )
            return null;
        String message = GlobalManager.getInstance().getAlbumManager()
                .getErrorMessage( data );
        CommonUtils.showToast( activity, message );
        return null;
    }
    
}
