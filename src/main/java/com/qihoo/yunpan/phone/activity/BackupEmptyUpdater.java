/*
 * Runnable posted to the UI thread that puts the loader's activity into state 0 when no backup
 * list was handed over.
 */
package com.qihoo.yunpan.phone.activity;

class BackupEmptyUpdater implements Runnable
{
    final PhotoBackupLoadThread loader;
    
    BackupEmptyUpdater( PhotoBackupLoadThread loader )
    {
        this.loader = loader;
    }
    
    @Override
    public void run()
    {
        loader.activity.setState( 0 );
    }
}
