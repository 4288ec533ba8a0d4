/*
 * Long-running service behind automatic backup. On creation it starts an AutoResumeThread to
 * resume pending transfers, and the first start command registers one AutoBackupObserver on both
 * the external image and video collections. Every start command then fires that observer once, so
 * each start runs the same checks as a media change. Destruction unregisters the observer.
 */
package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.AutoBackupObserver;
import com.qihoo.yunpan.core.util.Logger;

/**
 * AutoBackup service
 * <p> This service is used to backup camera photos when camera(media) changed <p/>
 */
public class AutoBackupService extends Service {

    public static final String SERVICE_TAG = "AutoBackupService";
    AutoBackupObserver autoBackupObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(SERVICE_TAG, "onCreate() executed");
        GlobalManager.getInstance();
        new AutoResumeThread(this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration happens once per service instance; later starts reuse the observer instead
        // of registering it again.
        if (autoBackupObserver == null) {
            autoBackupObserver = new AutoBackupObserver(this);
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, autoBackupObserver);
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, autoBackupObserver);
            Logger.debug(SERVICE_TAG, "onStartCommand() executed");
        }
        // Because the observer has no Handler, this calls onChange synchronously on the thread
        // running onStartCommand.
        autoBackupObserver.dispatchChange(false);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (autoBackupObserver != null) {
            getContentResolver().unregisterContentObserver(autoBackupObserver);
            autoBackupObserver = null;
        }
        super.onDestroy();
        Logger.debug(SERVICE_TAG, "onDestroy() executed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
