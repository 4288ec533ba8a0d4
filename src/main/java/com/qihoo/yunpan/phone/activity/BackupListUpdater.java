/*
 * Runnable posted to the UI thread that installs a date-grouped backup list into the activity's
 * adapter and switches the page state by whether the list is empty.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.database.DateGroupBuilder;

class BackupListUpdater implements Runnable
{
    final PhotoBackupLoadThread loader;
    final DateGroupBuilder backupList;
    
    BackupListUpdater( PhotoBackupLoadThread loader, DateGroupBuilder backupList )
    {
        this.loader = loader;
        this.backupList = backupList;
    }
    
    @Override
    public void run()
    {
        loader.activity.adapter.setData( backupList );
        loader.activity.adapter.refresh();
        // The count is read after refresh, so it reflects the new data: 0 items gives state 1,
        // anything else gives state 3.
        if ( loader.activity.adapter.getCount() == 0 )
        {
            loader.activity.setState( 1 );
        }
        else
        {
            loader.activity.setState( 3 );
        }
        // The whole list is selected after the state change, so a freshly loaded list starts out
        // fully selected.
        loader.activity.adapter.selectAll();
    }
}
