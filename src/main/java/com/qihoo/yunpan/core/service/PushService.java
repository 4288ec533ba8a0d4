/*
 * Keeps a push connection alive for the logged-in user. Each start command builds a PushConnection
 * keyed by the user's id and connects it at once through PushConnectTask, while PushHandler,
 * PushNetworkReceiver and PushCallback drive backed-off reconnects through scheduleReconnect. The
 * client, alias, running flag and listener map are static and shared with those classes and with
 * disconnect. Incoming messages fan out to listeners via dispatchMessage, and destruction restarts
 * the service while a user is logged in.
 */
package com.qihoo.yunpan.core.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.push.PushConnection;

import java.util.HashMap;

public class PushService extends Service {
    protected static final int CONNECT_PORT = 100;
    /**
     * Keyed by hashCode, so adding a listener twice keeps one entry, and two listeners with equal
     * hash codes replace each other.
     */
    private static HashMap<Integer, ServiceEventListener> listeners; // 保存当前所有的listener对象
    public static final String TAG = "PushService";
    private final String APP_NAME = "yunpan";
    /**
     * Set true only after a successful connect, and cleared by onDestroy and disconnect.
     */
    public static boolean running = false;

    // 推送相关
    static PushConnection pushClient = null;
    private static String currentAlias = null;
    /**
     * Incremented by scheduleReconnect before each delay is computed, and reset to 0 on a
     * successful connect or a connectivity broadcast with no running client.
     */
    volatile int retryCount = 0;
    public long baseRetryDelay = 1000;
    public long maxRetryDelay = 1000 * 60 * 30;

    private final int MSG_CONNECT = 1;
    private final int MSG_RECONNECT = 2;


    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        // 监听网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!GlobalManager.getInstance().isLoggedIn()) {
            // A null alias makes getPushKey return null, so PushCallback ignores every topic.
            currentAlias = null;
        } else {
            currentAlias = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
            if (pushClient != null) {
                pushClient.close();
                pushClient = null;
            }
            // Connects immediately without backoff, replacing any client from an earlier start.
            pushClient = new PushConnection(getPushKey(), CONNECT_PORT, 3);
            new PushConnectTask(this).execute();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        running = false;

        // Restarts itself after destruction as long as a user is logged in.
        if (GlobalManager.getInstance().isLoggedIn()) {
            Intent serviceIntent = new Intent(this, PushService.class);
            startService(serviceIntent);
        }
    }

    public static void disconnect() {
        if (pushClient != null) {
            pushClient.close();
        }
        // Clearing the alias also nulls the push key until the next start command sets it again.
        pushClient = null;
        running = false;
        currentAlias = null;
    }

    public static void addListener(ServiceEventListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new HashMap<Integer, ServiceEventListener>();
            }
            listeners.put(listener.hashCode(), listener);
        }
    }

    public static void removeListener(ServiceEventListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new HashMap<Integer, ServiceEventListener>();
            }
            int id = listener.hashCode();
            if (listeners.containsKey(id)) {
                listeners.remove(id);
            }
        }
    }

    private final BroadcastReceiver networkReceiver = new PushNetworkReceiver(this);

    /**
     * 计算下一次重试所花费的时间
     */
    private long computeRetryDelay() {
        // The delay doubles with each retry: retryCount 0 or 1 gives 1000 ms, 2 gives 2000 ms, 3
        // gives 4000 ms, up to the cap of 1,800,000 ms (30 minutes).
        long delay = (long) (baseRetryDelay * Math.pow(2, retryCount - 1));
        // Clamping to the base covers retryCount 0, where the power is 0.5; retryCount 12 is the
        // first to hit the cap (2048000 ms before clamping).
        delay = Math.max(baseRetryDelay, delay);
        delay = Math.min(maxRetryDelay, delay);
        return delay;
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new PushHandler(this);

    final String getPushKey() {
        // Example: alias 12345 gives "12345@yunpan".
        return (currentAlias == null) ? null : currentAlias + "@" + APP_NAME;
    }

    final void scheduleReconnect() {
        // When logged out, pending connect messages are dropped, so the retry cycle stops.
        if (!GlobalManager.getInstance().isLoggedIn()) {
            handler.removeMessages(MSG_CONNECT);
            return;
        }
        if (pushClient == null || !pushClient.isRunning()) {
            retryCount++;
            Message message = handler.obtainMessage();
            message.what = MSG_CONNECT;
            long delay = computeRetryDelay();
            // 通过handler发送延迟的重连消息
            handler.sendMessageDelayed(message, delay);
        }
    }

    static void dispatchMessage(String from, String msg, int tag) {
        if (listeners != null) {
            for (ServiceEventListener listener: listeners.values()) {
                if (listener != null) {
                    listener.onMessage(from, msg, tag);
                }
            }
        }
    }

}
