/*
 * Reacts to the traffic warning dialog for photo backup. Continuing submits the adapter's selected
 * photos to the album manager and opens the warning-backup view on MainActivity; cancelling just
 * closes the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;

class PhotoBackupWarningListener implements TrafficCallback
{
    final PhotoBackupWarningActivity activity;
    
    PhotoBackupWarningListener( PhotoBackupWarningActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onContinue()
    {
        // activity.album must be set. With no albumId, the selection is submitted as a folder job
        // that maps album.name to the list; with an albumId, it is submitted as an item job
        // against that album.
        if ( TextUtils.isEmpty( activity.album.albumId ) )
        {
            activity.setProgressBarVisibility( true );
            ArrayList<PhotoItem> backupList = activity.adapter.getSelectedItems();
            GlobalManager.getInstance().getAlbumManager()
                    .submitFolderJob( java.util.Collections.<String, java.util.List<PhotoItem>>singletonMap( activity.album.name, backupList ) );
        }
        else
        {
            ArrayList<PhotoItem> backupList = activity.adapter.getSelectedItems();
            GlobalManager.getInstance().getAlbumManager()
                    .submitItemJob( backupList, activity.album );
            activity.onBackPressed();
        }
        // Both branches end here, passing the album name to MainActivity before this screen
        // finishes.
        MainActivity.startWarningBackup( activity, activity.album.name );
        activity.finish();
    }
    
    @Override
    public void onCancel()
    {
        activity.finish();
    }
}
