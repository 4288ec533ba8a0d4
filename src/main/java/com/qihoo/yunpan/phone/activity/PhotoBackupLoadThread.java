/*
 * Background thread that takes the photo list handed over through TempListStore under the intent's
 * "photo_backup_key" token and posts the UI update back to the activity. With a list, it groups
 * the photos by date and posts BackupListUpdater. Without one, it asks the media loader to load
 * photos into the activity's uploadCallback and posts BackupEmptyUpdater.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.util.ListToken;
import com.qihoo.yunpan.core.util.TempListStore;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.util.ArrayList;

class PhotoBackupLoadThread extends Thread
{
    final PhotoBackupWarningActivity activity;
    final Intent intent;
    
    PhotoBackupLoadThread( PhotoBackupWarningActivity activity, Intent intent )
    {
        this.activity = activity;
        this.intent = intent;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void run()
    {
        // take is called with the token read from the intent; when no list comes back, the loader
        // path below runs instead.
        ArrayList<PhotoItem> backupList = (ArrayList<PhotoItem>) TempListStore
                .take( (ListToken) intent.getSerializableExtra( "photo_backup_key" ) );
        if ( backupList != null )
        {
            // Grouping runs here, off the UI thread; only the finished group is handed to the UI.
            final DateGroupBuilder group = new DateGroupBuilder( backupList );
            activity.runOnUiThread( new BackupListUpdater( this, group ) );
        }
        else
        {
            GlobalManager.getInstance().getMediaLoader()
                    .loadPhotos( activity.uploadCallback, false, false );
            // State 0 is posted as soon as loadPhotos returns, independent of what that load later
            // delivers.
            activity.runOnUiThread( new BackupEmptyUpdater( this ) );
        }
    }
}
