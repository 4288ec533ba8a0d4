/*
 * Base for one unit of transfer work run on a worker thread: run() calls the subclass's runStep,
 * and a false result or a thrown error ends in the subclass's onError. A thrown error goes first
 * to the task manager's error handler, which can absorb it, ask for one retry, or leave it to
 * onError. Steps report back only through sendMessage, which posts to the manager's handler while
 * the sync listener is live. The step is also the ServiceProvider handed to API calls, exposing
 * the manager's data source and settings, and itself as the Startable.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.api2.ProgressListener;
import com.qihoo.yunpan.core.api2.ServiceProvider;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;

import org.json.JSONException;

public abstract class BaseStep implements ServiceProvider, Startable, Runnable {
    protected TransferJob job;
    protected TransferContext manager;

    public BaseStep(TransferJob job, TransferContext manager) {
        this.job = job;
        this.manager = manager;
    }

    /**
     * Returns false to signal failure without an exception; run() then calls onError(null).
     */
    public abstract boolean runStep() throws JSONException;

    /**
     * Receives null when runStep returned false, otherwise the exception that ended the step.
     */
    public abstract void onError(Throwable exception);

    @Override
    public void run() {
        try {
            if (!runStep()) {
                onError(null);
            }
        } catch (Throwable e) {
            ErrorHandler errorHandler = manager.getTaskManager();
            int handleResult;
            // Without a task manager there is no retry path, so the error goes straight to
            // onError.
            if (errorHandler == null) {
                onError(e);
                return;
            }
            handleResult = errorHandler.handle(e);
            switch (handleResult) {
                case 1000:
                    // handled by the error handler
                    return;
                case 1001:
                    // run the step once more
                    try {
                        if (!runStep()) {
                            onError(null);
                        }
                        return;
                    } catch (Throwable exception) {
                        // A second failure is only logged; control then falls through to onError
                        // with the first exception, not this one.
                        Logger.logWithThread(
                                "eventf",
                                "### FATAL, can not handle this exception in step " + getClass().getSimpleName(),
                                exception, true);
                    }
                    break;
                default:
                    break;
            }
            onError(e);
        }
    }

    protected void sendMessage(int what, int arg1, int arg2, Object... args) {
        Startable syncListenner = manager.getSyncListener();
        // A null listener also drops the message, unlike isShutdown, which treats a missing
        // listener as still running.
        if (syncListenner != null && !syncListenner.isShutdown()) {
            manager.getHandler().obtainMessage(what, arg1, arg2, args).sendToTarget();
        } else {
            Logger.debug("step", "Assoicated manager is stopped, will not deliver message: " + what);
        }
    }

    protected void sendMessage(int what, Object... args) {
        sendMessage(what, 0, 0, args);
    }

    @Override
    public BaseTransfer getSession() {
        return manager.getDataSource();
    }

    @Override
    public SpeedMonitor getUploader() {
        return manager.getSettings();
    }

    @Override
    public Startable getDownloader() {
        // The step itself is the Startable, so its own isShutdown answer is what this provider
        // reports.
        return this;
    }

    @Override
    public ProgressListener getProgressListener() {
        // Null here; the block download and upload steps override it to track per-block progress.
        return null;
    }

    // true when there is no job, the job failed fatally or the sync listener is shut down
    @Override
    public boolean isShutdown() {
        boolean stopped = true;
        if (job != null && (job == null || !job.hasFatalError())) {
            Startable syncListenner = manager.getSyncListener();
            if (syncListenner == null || !syncListenner.isShutdown()) {
                stopped = false;
            }
        }
        return stopped;
    }

    @Override
    public void shutdown() {
        // Steps cannot be stopped or released directly; stopping is seen only through isShutdown.
        throw new UnsupportedOperationException();
    }

    @Override
    public void release() {
        throw new UnsupportedOperationException();
    }
}
