/*
 * Core background service. On creation it starts a local HTTP server thread on a fixed port, a
 * HandlerThread for camera-photo backup work, a minute-tick receiver that keeps starting the
 * service, and an early upload notification. On destruction it quits the camera thread and
 * immediately asks to be started again.
 */
package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferNotificationManager;
import com.qihoo.yunpan.core.manager.util.CameraPhotoBackupHandler;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.IOException;

public class YunpanService extends Service {
    public static final String TAG = "YunpanService";
    protected static final int PORT = 100;

    /**
     * Set true in onCreate, and cleared by onDestroy and by LocalHttpServerThread when its accept
     * loop ends.
     */
    public static boolean running = false;
    public long retryDelay = 1000;
    public long maxRetryDelay = 1000 * 60 * 30;
    private HandlerThread localCameraThread;
    private final BroadcastReceiver timeTickReceiver = new YunpanTimeTickReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalManager.getInstance();
        CommonUtils.initAllianceSdk(GlobalManager.getApplication());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives every minute and reaches only receivers registered in code.
        registerReceiver(timeTickReceiver, filter);
        running = true;
        try {
            // 启动本地HTTP监听线程, 端口 28762
            LocalHttpServerThread serverThread = new LocalHttpServerThread(28762);
            serverThread.setDaemon(false);
            serverThread.start();
        } catch (IOException ex) {
            // A bind failure is only printed; the rest of onCreate still runs and running remains
            // true.
            ex.printStackTrace();
        }
        // 启动本地摄像头处理线程
        startCameraThread();
        // 上传提前初始化一个notification
        TransferNotificationManager.getInstance(this).initUploadNotification2();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, without guaranteeing
        // redelivery of the start command.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.timeTickReceiver);
        localCameraThread.quit();
        super.onDestroy();
        running = false;
        Intent serviceIntent = new Intent(GlobalManager.getApplication(), YunpanService.class);
        startService(serviceIntent);
    }

    /**
     * 开启本地摄像头处理线程
     */
    private void startCameraThread() {
        localCameraThread = new HandlerThread("local_camera");
        localCameraThread.start();
        // getLooper blocks until the thread's looper exists, so the handler is bound to the new
        // thread.
        Handler handler = new CameraPhotoBackupHandler(localCameraThread.getLooper());
        handler.sendEmptyMessageDelayed(0, 60000); // 延时1分钟
    }

}
