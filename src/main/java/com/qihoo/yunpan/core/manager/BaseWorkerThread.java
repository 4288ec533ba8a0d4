package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.manager.concurrent.ThreadPoolManager;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

/**
 * Worker thread of a transfer queue (downloads, uploads): requests are queued as messages to its
 * own thread; message 4444 runs the queue's main loop; steps run on the worker's pool and reach
 * it through TransferContext; results go to the listeners on the main thread.
 */
public abstract class BaseWorkerThread extends AsyncHandlerThread implements TransferContext {

    protected static final int MSG_MAIN_LOOP = 4444;

    protected AppComponents app;
    protected ThreadPoolManager taskExecutor = ThreadPoolManager.getInstance();
    protected final String executorGroup;
    private BaseTransfer transfer;
    private boolean paused = false;

    public BaseWorkerThread(String name, AppComponents app) {
        super(name, app.managers.errorHandler);
        this.app = app;
        this.executorGroup = name + "-" + System.identityHashCode(this);
    }

    /** Speed figures of the queue. */
    public abstract SpeedMonitor getStats();

    /** The queue's main loop: pick pending jobs and start their steps. */
    protected abstract void runLoop();

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_MAIN_LOOP) {
            if (!paused && !isStopping()) {
                runLoop();
            }
            return true;
        }
        return false;
    }

    /** Runs the main loop soon, once. */
    public void wakeUp() {
        paused = false;
        removeRequests(MSG_MAIN_LOOP);
        sendRequest(MSG_MAIN_LOOP);
    }

    /** Stops running the main loop until the next wakeUp. */
    protected void pauseLoop() {
        paused = true;
    }

    public boolean isStopping() {
        return isRunning();
    }

    public boolean isQuitting() {
        return isStopping();
    }

    protected void sendRequest(int code, Object... parameters) {
        sendMessage(code, parameters);
    }

    protected void sendCommand(int code, Object... parameters) {
        sendMessage(code, parameters);
    }

    protected void sendRequestDelayed(int code, int delay, int arg1, int arg2, Object... parameters) {
        sendMessage(code, delay, arg1, arg2, parameters);
    }

    protected void removeRequests(int code) {
        removeMessages(code);
    }

    protected void notifyListeners(int event, Object... parameters) {
        dispatch(event, parameters);
    }

    protected void notifyEvent(int event, Object... parameters) {
        dispatch(event, parameters);
    }

    protected void dispatchEvent(int event, Object... parameters) {
        dispatch(event, parameters);
    }

    public void sendEvent(int event, Object... parameters) {
        dispatch(event, parameters);
    }

    /** The network came back: the given transfer routes the next requests. */
    public void setTransfer(BaseTransfer transfer) {
        onStateChanged(transfer);
    }

    protected void onStateChanged(BaseTransfer transfer) {
        this.transfer = transfer;
    }

    /** The network is gone: jobs wait with the given status. */
    public void suspendJobs(int status) {
        pauseLoop();
        onQueueSuspended();
    }

    /** Jobs waiting with one of the given statuses may run again. */
    public void resumeJobs(int... statuses) {
        onQueueRestored();
        wakeUp();
    }

    protected void onQueueSuspended() {
    }

    protected void onQueueRestored() {
    }

    @Override
    public AppComponents getActivity() {
        return app;
    }

    @Override
    public Startable getSyncListener() {
        return this;
    }

    @Override
    public SpeedMonitor getSettings() {
        return getStats();
    }

    @Override
    public BaseTransfer getDataSource() {
        return transfer;
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    @Override
    public ErrorHandler getTaskManager() {
        return getExceptionHandler();
    }
}
