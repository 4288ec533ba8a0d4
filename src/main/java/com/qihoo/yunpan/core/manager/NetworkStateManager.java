package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.manager.util.NetworkListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.ArrayList;

/**
 * NetworkStateManager - tracks and manages transitions from different network
 * connection types.
 */
public class NetworkStateManager implements Startable, NetworkListener {

    /**
     * Delay before workers learn of a regained connection; a new state change inside this window
     * cancels it.
     */
    private static final int RECONNECT_DELAY_MS = 10000;

    private boolean          stopped            = false;
    private Handler          handler;
    private Runnable         reconnectTask;

    public DownloadManager   mobileListener;
    public DownloadManager   ethernetListener;
    public UploadWorker      wifiListener;
    public LinkShareDownloader    serviceListener;

    AppComponents            session;

    /**
     * Creates the manager with a handler on the main looper.
     * 
     * @param session
     */
    public NetworkStateManager(AppComponents session) {
        this.session = session;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Network state changed.
     * 
     * @param context a Context object
     * @param state a current state of the network as string, e.g. "wifi"
     * @param owner a BaseTransfer object passed on to the workers
     */
    @Override
    public void onNetworkStateChanged(Context context, String state, BaseTransfer owner) {
        // Drop any pending reconnect task before handling the new state.
        handler.removeCallbacks(reconnectTask);
        reconnectTask = null;

        // Returns early once shutdown has run.
        if (isShutdown() != false) {
            return;
        }

        notifyListeners(context, state, owner);

        // A disconnect suspends at once; any other state only schedules the reconnect, so brief
        // flaps within the delay do not resume jobs.
        if ("not-connected".equals(state)) {
            notifyDisconnected(context, state, owner);
        } else {
            // Notify the workers about the connection after a delay.
            reconnectTask = new ReconnectTask(this, context, owner);
            handler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
        }
    }

    /**
     * On a mobile network, tell all engines to suspend their jobs with status 1020.
     */
    private void notifyListeners(Context context, String state, BaseTransfer owner) {
        ArrayList<BaseWorkerThread> listeners;

        listeners = getListeners();
        for (BaseWorkerThread worker : listeners) {
            // On mobile, jobs with status 1020 are suspended; on other networks nothing is
            // suspended here.
            if (NetworkMonitor.isMobile(context)) {
                worker.suspendJobs(1020);
            }
        }
    }

    /**
     * Network state is back. Hands the transfer to all workers and, on wifi,
     * resumes their suspended jobs.
     * 
     * @param context a Context object
     * @param state a current state of the network as string, e.g. "wifi"
     * @param owner a BaseTransfer object passed on to the workers
     */
    final void notifyConnected(Context context,
            String state, BaseTransfer owner) {
        ArrayList<BaseWorkerThread> listeners;

        listeners = getListeners();
        for (BaseWorkerThread worker : listeners) {
            worker.setTransfer(owner);
            // Every worker gets the transfer, but only on wifi are jobs with status 1010 and 1020
            // resumed.
            if (state.equals("wifi")) {
                worker.resumeJobs(new int[] {
                        1010, 1020
                });
            }
        }
    }

    /**
     * Network is gone. Tell all workers to suspend their jobs with status 1010.
     */
    private void notifyDisconnected(Context context, String state, BaseTransfer owner) {
        ArrayList<BaseWorkerThread> listeners;

        listeners = getListeners();
        for (BaseWorkerThread worker : listeners) {
            worker.suspendJobs(1010);
        }
    }

    /**
     * Get all engine objects in a single list. 
     * 
     * @return
     */
    private ArrayList<BaseWorkerThread> getListeners() {
        ArrayList<BaseWorkerThread> items;

        // Fixed order: wifi, mobile, ethernet, service. Null listeners are skipped, so the list
        // may be empty.
        items = new ArrayList<BaseWorkerThread>();
        if (this.wifiListener != null) {
            items.add(0, this.wifiListener);
        }
        if (this.mobileListener != null) {
            items.add(items.size(), this.mobileListener);
        }
        if (this.ethernetListener != null) {
            items.add(items.size(), this.ethernetListener);
        }
        if (this.serviceListener != null) {
            items.add(items.size(), this.serviceListener);
        }

        return items;
    }

    @Override
    public void shutdown() {
        stopped = true;
        handler.removeCallbacks(reconnectTask);
    }

    /*
     * (non-Javadoc)
     * @see com.qihoo.yunpan.core.util.Startable#isShutdown()
     */
    @Override
    public boolean isShutdown() {
        // Callers see true only after shutdown.
        return stopped;
    }

    @Override
    public void release() {
        wifiListener = null;
        mobileListener = null;
        ethernetListener = null;
        serviceListener = null;
        session = null;
        // After this, a later onNetworkStateChanged or shutdown throws on the null handler.
        handler = null;
        reconnectTask = null;
    }

}
