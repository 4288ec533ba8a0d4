/*
 * Turns public queue requests into messages that the worker's own thread handles one at a time, so
 * the subclass hooks that change job statuses run in request order on that thread. Each request
 * packs its arguments into an Object array, and handleMessage unpacks that array by position,
 * casting each element back to the type the sender put in. wakeUp removes pending loop messages
 * before posting one, so several wake-ups collapse into one loop pass, while pauseLoop only
 * suppresses passes until the next wakeUp. Background jobs registered through trackJob are stopped
 * in bulk, under a lock, before a queue reset or delete.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.manager.concurrent.Job;
import com.qihoo.yunpan.core.manager.concurrent.ThreadPoolManager;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.ArrayList;

/**
 * Worker thread of a transfer queue (downloads, uploads): requests are queued as messages to its
 * own thread; message 4444 runs the queue's main loop; steps run on the worker's pool and reach
 * it through TransferContext; results go to the listeners on the main thread.
 */
public abstract class BaseWorkerThread extends AsyncHandlerThread implements TransferContext {

    /**
     * Protected so subclasses can post it; the private codes below must not take the same value as
     * this code or any code a subclass handles.
     */
    protected static final int MSG_MAIN_LOOP = 4444;
    private static final int MSG_START_ALL = 24;
    private static final int MSG_CANCEL = 25;
    private static final int MSG_PAUSE = 26;
    private static final int MSG_RESUME = 27;
    private static final int MSG_RETRY_FAILED = 29;
    private static final int MSG_REMOVE_ALL = 32;
    private static final int MSG_REMOVE_FINISHED = 33;
    private static final int MSG_STOP_ALL = 35;
    private static final int MSG_CANCEL_BY_NID = 36;
    private static final int MSG_PAUSE_ALL = 37;
    private static final int MSG_CLEAR_ALL = 38;
    private static final int MSG_SUSPEND = 39;
    private static final int MSG_RESTORE = 40;
    private static final int MSG_DELETE_ALL = 41;
    private static final int MSG_CLEAR_FAILED = 42;

    protected AppComponents app;
    protected ThreadPoolManager taskExecutor = ThreadPoolManager.getInstance();
    /**
     * Joins the thread name and this object's identity hash, so two workers with the same name
     * usually get different group names.
     */
    protected final String executorGroup;
    private BaseTransfer transfer;
    /**
     * Set by pauseLoop and cleared only by wakeUp; while it is set, loop messages are consumed
     * without running runLoop.
     */
    private boolean paused = false;
    protected UploadConfig uploadConfig = new UploadConfig();
    /** Background jobs (adding files and the like) that a queue reset must stop. */
    private final ArrayList<Job<?>> runningJobs = new ArrayList<>();

    public BaseWorkerThread(String name, AppComponents app) {
        super(name, app.managers.bizManager);
        this.app = app;
        this.executorGroup = name + "-" + System.identityHashCode(this);
    }

    /** Speed figures of the queue. */
    public abstract SpeedMonitor getStats();

    /** The queue's main loop: pick pending jobs and start their steps. */
    protected abstract void runLoop();

    @Override
    public boolean handleMessage(Message msg) {
        // The cast assumes every message on this handler carries an Object[] or null as obj; any
        // other obj throws here, before the switch.
        Object[] args = (Object[]) msg.obj;
        switch (msg.what) {
        case MSG_MAIN_LOOP:
            // A paused or stopping worker drops the loop message but still reports it as handled.
            if (!paused && !isStopping()) {
                runLoop();
            }
            return true;
        case MSG_START_ALL:
            resetStatus(1000, 1010);
            return true;
        case MSG_STOP_ALL:
            setAllStatusTo(1000);
            return true;
        case MSG_PAUSE_ALL:
            // Goes through stopShareJobs, whose default is setAllStatusTo(1000), the same work as
            // stopAll unless a subclass overrides it.
            stopShareJobs();
            return true;
        case MSG_CANCEL:
            // Unboxes the Long that cancel(long) passed; the same holds for the pause and resume
            // cases.
            cancelJob((Long) args[0]);
            return true;
        case MSG_PAUSE:
            pauseJob((Long) args[0]);
            return true;
        case MSG_RESUME:
            resumeJob((Long) args[0]);
            return true;
        case MSG_CANCEL_BY_NID:
            cancelJobByPath((String) args[0]);
            return true;
        case MSG_RETRY_FAILED:
            resetStatus(4444);
            return true;
        case MSG_REMOVE_ALL:
            // removeAll and clearAllFailed both end up in clearFinishedJobs, so they do the same
            // work here.
            clearFinishedJobs();
            return true;
        case MSG_REMOVE_FINISHED:
            saveLastDeleteId(true);
            return true;
        case MSG_CLEAR_FAILED:
            clearFinishedJobs();
            return true;
        case MSG_CLEAR_ALL:
            // Every tracked background job is a Job, so all of them are told to stop before the
            // queue hook runs.
            cancelTasks(Job.class);
            onResetQueue();
            return true;
        case MSG_DELETE_ALL:
            cancelTasks(Job.class);
            onPauseQueue();
            return true;
        case MSG_SUSPEND:
            // Unboxes the Integer from suspendJobs, applies it, and only then runs the subclass
            // hook.
            setAllStatusTo((Integer) args[0]);
            onQueueSuspended();
            return true;
        case MSG_RESTORE:
            // args[0] is the int[] that resumeJobs passed as its single argument, forwarded whole
            // as the varargs of resetStatus.
            resetStatus((int[]) args[0]);
            onQueueRestored();
            return true;
        default:
            return false;
        }
    }

    /** Waiting, paused and network-failed jobs run again. */
    public void startAll() {
        sendRequest(MSG_START_ALL);
    }

    /** Every waiting or running job is paused. */
    public void stopAll() {
        sendRequest(MSG_STOP_ALL);
    }

    public void pauseAll() {
        sendRequest(MSG_PAUSE_ALL);
    }

    public void cancel(long jobId) {
        sendRequest(MSG_CANCEL, jobId);
    }

    public void pause(long jobId) {
        sendRequest(MSG_PAUSE, jobId);
    }

    public void resume(long jobId) {
        sendRequest(MSG_RESUME, jobId);
    }

    public void cancelDownload(String nid) {
        sendRequest(MSG_CANCEL_BY_NID, nid);
    }

    public void retryAllFailed() {
        sendRequest(MSG_RETRY_FAILED);
    }

    public void removeAll() {
        sendRequest(MSG_REMOVE_ALL);
    }

    public void removeFinished() {
        sendRequest(MSG_REMOVE_FINISHED);
    }

    /** The failed jobs (status 4444) leave the queue. */
    public void clearAllFailed() {
        sendRequest(MSG_CLEAR_FAILED);
    }

    protected abstract void cancelJob(long jobId);

    protected abstract void pauseJob(long jobId);

    protected abstract void resumeJob(long jobId);

    /** Cancels the job of a cloud node; queues without such jobs ignore it. */
    protected void cancelJobByPath(String nid) {
    }

    /** Jobs with one of the given statuses wait (0) again. */
    protected abstract void resetStatus(int... statuses);

    /** Jobs of the given type with one of the given statuses wait again. */
    protected void resetStatusWithType(int type, int... statuses) {
    }

    /** Waiting and running jobs get the given status and leave the queue. */
    protected abstract void setAllStatusTo(int status);

    /** Pause requested: by default every waiting or running job is paused. */
    protected void stopShareJobs() {
        setAllStatusTo(1000);
    }

    protected abstract void clearFinishedJobs();

    /** The failed jobs of the given job type leave the queue. */
    protected void clearByStatus(int type) {
    }

    /** The finished jobs so far leave the finished list, which shows only later ones; by default nothing. */
    protected void saveLastDeleteId(boolean withDownloads) {
    }

    /** A duplicate check of a file hash has ended. */
    protected void requestFileHashCheckDone() {
    }

    /** Every job is dropped: jobs in memory stop and their rows go. */
    protected abstract void onPauseQueue();

    /** The queue is emptied: jobs in memory are dropped. */
    protected abstract void onResetQueue();

    /** Drops every job: the queue in memory and the rows of jobs not yet done. */
    public void deleteAll() {
        sendRequest(MSG_DELETE_ALL);
    }

    /** Empties the queue in memory and drops the finished rows. */
    public void clearAll() {
        sendRequest(MSG_CLEAR_ALL);
    }

    /**
     * Each job registered here should reach finishJob when it ends; until then it stays in the
     * list, and every later cancelTasks calls stop on it.
     */
    protected void trackJob(Job<?> job) {
        synchronized (runningJobs) {
            runningJobs.add(job);
        }
    }

    public void finishJob(Job<?> job) {
        synchronized (runningJobs) {
            runningJobs.remove(job);
        }
    }

    /** Stops the background jobs of the given class. */
    protected void cancelTasks(Class<?> type) {
        // Holding the lock while iterating keeps trackJob and finishJob from changing the list
        // mid-loop; stop() runs while the lock is held.
        synchronized (runningJobs) {
            for (Job<?> job : runningJobs) {
                if (type.isInstance(job)) {
                    job.stop();
                }
            }
        }
    }

    /** Runs the main loop soon, once. */
    public void wakeUp() {
        // Clearing the flag and removing pending loop messages before posting means several calls
        // before the worker runs lead to one pass.
        paused = false;
        removeRequests(MSG_MAIN_LOOP);
        sendRequest(MSG_MAIN_LOOP);
    }

    /** Stops running the main loop until the next wakeUp. */
    protected void pauseLoop() {
        paused = true;
    }

    public boolean isStopping() {
        return isShutdown();
    }

    public boolean isQuitting() {
        return isStopping();
    }

    protected void sendRequest(int code, Object... parameters) {
        sendMessage(code, parameters);
    }

    /**
     * Same as sendRequest.
     */
    protected void sendCommand(int code, Object... parameters) {
        sendMessage(code, parameters);
    }

    /**
     * Delayed variant: arg1 and arg2 travel alongside the packed parameters.
     */
    protected void sendRequestDelayed(int code, int delay, int arg1, int arg2, Object... parameters) {
        sendMessage(code, delay, arg1, arg2, parameters);
    }

    protected void removeRequests(int code) {
        removeMessages(code);
    }

    /**
     * notifyListeners, notifyEvent, dispatchEvent and sendEvent all forward unchanged to dispatch.
     */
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
        // Stored directly rather than by message; a subclass overriding onStateChanged must call
        // super to keep getDataSource current.
        onStateChanged(transfer);
    }

    protected void onStateChanged(BaseTransfer transfer) {
        this.transfer = transfer;
    }

    /** The network is gone: jobs wait with the given status. */
    public void suspendJobs(int status) {
        sendRequest(MSG_SUSPEND, status);
    }

    /** Jobs waiting with one of the given statuses may run again. */
    public void resumeJobs(int... statuses) {
        sendRequest(MSG_RESTORE, (Object) statuses);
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
        // The worker itself serves as the sync listener; the return type shows that its base types
        // make it a Startable.
        return this;
    }

    @Override
    public SpeedMonitor getSettings() {
        // The TransferContext settings are the queue's speed monitor from getStats.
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
        // Steps get the error handler that the base thread supplies.
        return getExceptionHandler();
    }
}
