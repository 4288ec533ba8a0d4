/*
 * Runs background jobs on a thread pool named with the creation time to the second, created
 * through ThreadPoolManager. Each job is wrapped in RunnableJob, which checks the stopped flag
 * again when it runs, so jobs queued before shutdown are skipped.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.concurrent.ThreadPoolManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.Date;

public class LowPriorityExecutor implements Startable {

    public LowPriorityExecutor(AppComponents component) {
        stopped = false;
        poolName = (new StringBuilder()).append("pool-worker-low-priority-").append(CommonUtils.FORMAT_SECOND.format(new Date())).toString();
        ThreadPoolManager.getInstance().createPool(poolName, 3);
    }

    /**
     * After shutdown, jobs are logged and dropped. Any Throwable from submitting is printed, not
     * thrown.
     */
    public void execute(Runnable runnable) {
        if (stopped)
            Logger.debug("pool", "Executor stopped, will not execute job");
        else
            try {
                ThreadPoolManager.getInstance().submit(poolName, new RunnableJob(this, runnable));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
    }

    @Override
    public void shutdown() {
        // Set before the pool is removed, so jobs already waiting see the flag and skip.
        stopped = true;
        ThreadPoolManager.getInstance().removePool(poolName);
        poolName = null;
    }

    @Override
    public void release() {
        // Only clears the name. The pool stays registered and stopped keeps its value.
        poolName = null;
    }

    @Override
    public boolean isShutdown() {
        return stopped;
    }

    boolean stopped;
    private String poolName;
}
